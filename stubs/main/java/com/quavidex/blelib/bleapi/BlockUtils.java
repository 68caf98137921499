// Replacement for the maker's BLE library: frame checksum.
package com.quavidex.blelib.bleapi;

public class BlockUtils {

    /**
     * CRC-16/MODBUS (reflected poly 0xA001, init 0xFFFF) over the frame less its last two bytes,
     * which carry the CRC itself.
     */
    public static int crc16Check(byte[] frame) {
        int crc = 0xFFFF;
        for (int i = 0; i < frame.length - 2; i++) {
            crc ^= frame[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
