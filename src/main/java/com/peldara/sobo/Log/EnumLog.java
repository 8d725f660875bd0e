/*
 * Ten kinds of log entry: six events and four Error variants.
 */
package com.peldara.sobo.Log;

/**
 * Enum Log Ble
 */
public enum EnumLog {
    Scan,
    Discovery,
    Connection,
    Deconnection,
    Send,
    Reception,
    Error_discovery,
    Error_connexion,
    Error_send,
    Error_reception
}
