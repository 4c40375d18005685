/*
 * Fetches the next value of a named database sequence for a mapped class. It builds a
 * vendor-specific query from the configured database type and runs it through the class map's
 * broker in the caller's session. Checked database failures are rethrown as KanahaSystemException,
 * so callers need not declare them.
 */
package com.quasavio.kanaha.jms;

import com.objectview.jdb.JDBClassMap;
import com.objectview.jdb.JDBSession;
import com.objectview.jdb.JDBSystem;
import com.objectview.jdb.RollbackException;
import com.quasavio.kanaha.util.DatabaseType;
import com.quasavio.kanaha.util.GenericConfig;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.sql.SQLException;

/**
 * Generates sequence IDs based on the database type.
 * Supports Oracle and DB2.
 */
public class SequenceGenerator {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor" + "\n" +
        "5724-F75" + "\n" +
        "(C) Copyright Example Vendor  2003" + "\n" +
        "All Rights Reserved" + "\n" + 
        "US Government Users Restricted Rights -Use, duplication or " + "\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Fetches the next value of the given database sequence, so that a PK value is
     * ready before the object is persisted through the JDB ObjectView engine.
     */
    public static Object getNewSequencedId(String javaClassName, String sequenceName, JDBSession session) {

        String sql = null;

        // The class map supplies both the broker that runs the query and the auto-incrementor
        // attribute used to read the returned value; an unmapped class name is rejected before any
        // SQL is built.
        JDBClassMap map = JDBSystem.getInstance().getMapForClassName(javaClassName);

        if(map == null){
            throw new KanahaSystemException(ErrorCode.deClassMapNotFound, javaClassName);
        }

        if ( GenericConfig.getDCMDatabaseType().equals(DatabaseType.DB2Database) ) {

            // With sequenceName MESSAGE_ID this yields "select nextval for MESSAGE_ID from dual",
            // while the Oracle branch yields "select MESSAGE_ID.nextval from dual".
            sql = new StringBuffer().append("select nextval for ").append(sequenceName).append(" from dual").toString();
            
        } else if ( GenericConfig.getDCMDatabaseType().equals(DatabaseType.OracleDatabase) ) {           
           
            sql = new StringBuffer().append("select ").append(sequenceName).append(".nextval from dual").toString();
            
        }

        try {
            return map.getBroker().getAttributeValueUsingSQL(sql, map.getAutoIncrementor(), session);
        } catch (RollbackException e) {
            // Both RollbackException and SQLException map to the same error code, with the
            // original exception passed along.
            throw new KanahaSystemException(ErrorCode.deSequenceGeneratorException, e);
        } catch (SQLException e) {
            throw new KanahaSystemException(ErrorCode.deSequenceGeneratorException, e);
        }
    }
}
