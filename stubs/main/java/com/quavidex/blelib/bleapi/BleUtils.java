// Replacement for the maker's BLE library: byte helpers.
package com.quavidex.blelib.bleapi;

public class BleUtils {

    /**
     * Low 16 bits of value, high byte first.
     */
    public static byte[] getShortToByte(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * Hex dump for logs, e.g. "A0 10 04 01 3F 2C".
     */
    public static String byteArrayToString(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }
}
