/*
 * Subclasses the deploy result subscriber so that every message it gets is queued and a test can
 * take them in order, waiting up to five seconds each. It also adds helpers to open a receiver on
 * a queue and to poll it.
 */
package com.quasavio.kanaha.util.jms;

import com.quasavio.kanaha.jms.JMSDestination;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Message;

/**
 * Test helper: collects the deploy results, and receives from a queue, waiting up to five seconds.
 */
public class ResultCollector extends DeployResultTopicSubscriber {

    private final BlockingQueue results = new LinkedBlockingQueue();

    public ResultCollector() throws Exception {
        // The subscriber is set up and started in the constructor, so it is already listening once
        // construction returns.
        init();
        start();
    }

    public void onMessage(Message message) {
        results.add(message);
    }

    public Message next() throws InterruptedException {
        return (Message) results.poll(5, TimeUnit.SECONDS);
    }

    public static JMSQueueSynchReceiver openReceiver(JMSDestination queue) throws Exception {
        return new JMSQueueSynchReceiver(queue.getConnectionFactoryJNDIName(), queue.getNameJNDI(), true);
    }

    public static Message receive(JMSQueueSynchReceiver receiver) throws Exception {
        // Polls up to 100 times, 50 ms apart, about five seconds in all, and returns null if
        // nothing came.
        for (int i = 0; i < 100; i++) {
            Message message = receiver.receiveNoWait();
            if (message != null) return message;
            Thread.sleep(50);
        }
        return null;
    }
}
