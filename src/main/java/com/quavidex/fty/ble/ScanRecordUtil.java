/*
 * Walks a raw advertisement one structure at a time: a length byte that counts the type byte plus
 * data, then the type byte. Types 0x02 to 0x07 are UUID lists of 16-, 32- or 128-bit entries, each
 * read little-endian into one shared list. Any other type is skipped by its length. An index read
 * past the array end makes the whole parse return null.
 */
package com.quavidex.fty.ble;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads the service UUIDs out of a raw advertisement (length, type, data structures).
 */
public class ScanRecordUtil {
    // Bluetooth base UUID 00000000-0000-1000-8000-00805f9b34fb, into which 16/32-bit UUIDs go.
    private static final long BASE_MSB = 0x0000000000001000L;
    private static final long BASE_LSB = 0x800000805F9B34FBL;

    private final List<ParcelUuid> serviceUuids;

    private ScanRecordUtil(List<ParcelUuid> serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    /**
     * Null when the record has no service UUID.
     */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    /**
     * Null when scanRecord is null or malformed.
     */
    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        List<ParcelUuid> uuids = new ArrayList<>();
        int i = 0;
        try {
            while (i < scanRecord.length) {
                // i now points at the type byte, so i += length below lands on the next length
                // byte: for 03 03 0F 18, length is 3, the data is at indices 2 and 3, and i
                // becomes 1 + 3 = 4.
                int length = scanRecord[i++] & 0xFF;
                // A zero length ends the significant part.
                if (length == 0) {
                    break;
                }
                int type = scanRecord[i] & 0xFF;
                int start = i + 1;
                // The length counts the type byte, so the data is one byte shorter.
                int size = length - 1;
                switch (type) {
                    case 0x02:
                    case 0x03:
                        parseUuids(scanRecord, start, size, 2, uuids);
                        break;
                    case 0x04:
                    case 0x05:
                        parseUuids(scanRecord, start, size, 4, uuids);
                        break;
                    case 0x06:
                    case 0x07:
                        parseUuids(scanRecord, start, size, 16, uuids);
                        break;
                }
                i += length;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // A length that runs past the array end throws here, either on the type byte or inside
            // readLong, and the record counts as malformed.
            return null;
        }
        return new ScanRecordUtil(uuids.isEmpty() ? null : uuids);
    }

    // UUIDs are little-endian on air.
    private static void parseUuids(byte[] data, int start, int size, int width, List<ParcelUuid> uuids) {
        // Takes only whole UUIDs: with size 5 and width 2 it reads offsets start and start + 2 and
        // ignores the trailing byte.
        for (int offset = start; offset + width <= start + size; offset += width) {
            if (width == 16) {
                // The first 8 bytes on air are the low half, so bytes 8 to 15 form the most
                // significant long.
                uuids.add(new ParcelUuid(new UUID(readLong(data, offset + 8, 8), readLong(data, offset, 8))));
            } else {
                // The short value fills bits 32 to 63 of the base's high long: 0x180F gives
                // 0x0000180F00001000, that is 0000180f-0000-1000-8000-00805f9b34fb.
                uuids.add(new ParcelUuid(new UUID(BASE_MSB | readLong(data, offset, width) << 32, BASE_LSB)));
            }
        }
    }

    private static long readLong(byte[] data, int offset, int width) {
        long value = 0;
        for (int i = width - 1; i >= 0; i--) {
            // Goes from the last byte to the first, so data[offset] ends in the lowest 8 bits, and
            // & 0xFF stops sign extension: bytes 0F 18 give 0x180F.
            value = value << 8 | data[offset + i] & 0xFF;
        }
        return value;
    }
}
