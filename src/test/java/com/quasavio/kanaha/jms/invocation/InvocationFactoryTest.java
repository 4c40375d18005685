/*
 * Tests the mechanism that carries method calls on a message interface over a JMS topic. A proxy
 * from createProxy turns each call into a message through the interface's ENCODER class. Each
 * listener added with addListener gets the calls back through the DECODER class, running as the
 * internal user. The tests also check swapping listeners, reconnection of topic wrappers after
 * failures but not after stop, and refusal with EJBException of interfaces that lack a usable
 * encoder or decoder.
 */
package com.quasavio.kanaha.jms.invocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.AccessController;
import java.security.Principal;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.ejb.EJBException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.security.auth.Subject;

import org.junit.Test;

public class InvocationFactoryTest {

    /**
     * Shows the shape a message interface needs: ENCODER and DECODER constants naming the classes
     * that turn calls into messages and back, and TOPIC naming the JNDI destination.
     */
    public interface Notice {
        Class ENCODER = NoticeEncoder.class;
        Class DECODER = NoticeDecoder.class;
        String TOPIC = "java:comp/env/jms/destination/Invocation";

        void deployed(String application);
    }

    /**
     * The encoder extends EncoderBase and implements the interface. Each method builds a text
     * message and delivers it, wrapping JMSException in the unchecked EJBException because the
     * interface method declares none.
     */
    public static class NoticeEncoder extends EncoderBase implements Notice {
        public void deployed(String application) {
            try {
                TextMessage message = createTextMessage();
                message.setText(application);
                deliver(message);
            } catch (JMSException e) {
                throw new EJBException(e);
            }
        }
    }

    public static class NoticeDecoder implements MessageListener {
        private final Notice subscriber;

        /**
         * getDecoder needs this constructor taking the interface, through which the decoder gets
         * the subscriber it calls.
         */
        public NoticeDecoder(Notice subscriber) {
            this.subscriber = subscriber;
        }

        public void onMessage(Message message) {
            try {
                subscriber.deployed(((TextMessage) message).getText());
            } catch (JMSException e) {
                throw new EJBException(e);
            }
        }
    }

    @Test
    public void callsOfTheProxyReachTheSubscriberAsTheInternalUser() throws Exception {
        // Calls arrive on another thread, so they are collected in a blocking queue and polled
        // with a timeout.
        final BlockingQueue calls = new LinkedBlockingQueue();
        Notice subscriber = new Notice() {
            public void deployed(String application) {
                // The subject of the current access control context is read here. Its first
                // principal's name must be kanaha, so the delivery has to run inside a subject
                // holding that principal.
                Subject subject = Subject.getSubject(AccessController.getContext());
                calls.add(application + " as " + ((Principal) subject.getPrincipals().iterator().next()).getName());
            }
        };
        Invocation invocation = InvocationFactory.getInstance();
        invocation.addListener(subscriber, Notice.class);
        Notice notices = (Notice) invocation.createProxy(Notice.class);
        notices.deployed("shop");
        notices.deployed("bank");
        // The calls must arrive in the order they were made.
        assertEquals("shop as kanaha", calls.poll(5, TimeUnit.SECONDS));
        assertEquals("bank as kanaha", calls.poll(5, TimeUnit.SECONDS));

        final BlockingQueue laterCalls = new LinkedBlockingQueue();
        Notice laterSubscriber = new Notice() {
            public void deployed(String application) {
                laterCalls.add(application);
            }
        };
        invocation.addListener(laterSubscriber, Notice.class);
        // Once the first subscriber is removed, only the later one may get the next call; the
        // half-second poll on the old queue confirms that nothing reached it.
        invocation.removeListener(subscriber);
        notices.deployed("late");
        assertEquals("late", laterCalls.poll(5, TimeUnit.SECONDS));
        assertNull(calls.poll(500, TimeUnit.MILLISECONDS));
        invocation.removeListener(laterSubscriber);
    }

    @Test
    public void aWrapperReconnectsOnceAfterTwoFailuresAndNotAfterStop() throws Exception {
        BlockingQueue calls = new LinkedBlockingQueue();
        // Two wrappers listen on the same topic under different names, each started the way
        // addListener starts one.
        TopicDecoderWrapper failedTwice = startWrapper(calls, "failed twice");
        TopicDecoderWrapper stopped = startWrapper(calls, "stopped");
        // failedTwice fails twice in a row, yet "again" must reach it exactly once. stopped fails
        // once and is then stopped, so it must not reconnect or receive anything.
        failedTwice.onException(new JMSException("first failure"));
        failedTwice.onException(new JMSException("second failure"));
        stopped.onException(new JMSException("failure"));
        stopped.stop();
        // Waits two seconds past the retry timeout so that any reconnection has happened before
        // the call is made.
        Thread.sleep(TopicDecoderWrapper.RETRY_TIMEOUT + 2000);
        ((Notice) InvocationFactory.getInstance().createProxy(Notice.class)).deployed("again");
        assertEquals("failed twice: again", calls.poll(5, TimeUnit.SECONDS));
        // A second message within a second would mean a duplicate delivery or a stopped wrapper
        // that came back.
        assertNull(calls.poll(1, TimeUnit.SECONDS));
        failedTwice.stop();
    }

    /** Starts a wrapper the way addListener does. */
    private static TopicDecoderWrapper startWrapper(BlockingQueue calls, String name) {
        Notice subscriber = application -> calls.add(name + ": " + application);
        // The wrapper gets the subscriber and its decoder, then the connection factory, topic and
        // message type id, all before start.
        TopicDecoderWrapper wrapper = new TopicDecoderWrapper(subscriber, InvocationFactory.getInstance().getDecoder(subscriber, Notice.class));
        wrapper.setConnectionName(Invocation.DEFAULT_CONNECTION_FACTORY);
        wrapper.setTopicName(Notice.TOPIC);
        wrapper.setMessageTypeId(Notice.class.getName());
        wrapper.start();
        return wrapper;
    }

    /**
     * Each interface below breaks one rule: no ENCODER field, a null ENCODER, an ENCODER that does
     * not extend EncoderBase, or an encoder and decoder that do not fit the interface.
     */
    public interface NoEncoder {
    }

    public interface NullEncoder {
        Class ENCODER = null;
    }

    public interface PlainEncoder {
        Class ENCODER = Object.class;
    }

    public interface OtherEncoder {
        Class ENCODER = NoticeEncoder.class;
        Class DECODER = MessageListener.class;
    }

    private static void assertRefused(Runnable call, String why) {
        try {
            call.run();
            fail("expected: " + why);
        } catch (EJBException ex) {
            // Only a fragment of the message is checked, so the wording around each expected
            // fragment may vary.
            assertTrue(ex.getMessage(), ex.getMessage().contains(why));
        }
    }

    @Test
    public void messageInterfacesWithoutUsableEncoderOrDecoderAreRefused() {
        final Invocation invocation = InvocationFactory.getInstance();
        assertRefused(() -> invocation.createProxy(NoEncoder.class), "Cannot determine encoder for " + NoEncoder.class.getName());
        assertRefused(() -> invocation.createProxy(NullEncoder.class), "Field ENCODER of " + NullEncoder.class.getName() + " must not be null");
        assertRefused(() -> invocation.createProxy(PlainEncoder.class), "must extend " + EncoderBase.class.getName());
        assertRefused(() -> invocation.createProxy(OtherEncoder.class), "must implement message interface");
        // An interface without a DECODER field cannot be listened on.
        assertRefused(() -> invocation.addListener(new Object(), NoEncoder.class), "Cannot determine decoder");
        assertRefused(() -> invocation.getDecoder(new Object(), OtherEncoder.class),
            "must have constructor (" + OtherEncoder.class.getName() + ")");
    }
}
