/*
 * Wraps a single RMS record store. open must run before the other methods, since each of them
 * works on the store that open sets, and close ends that use.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Opens one record store at a time and reads and writes its records as strings. Failures are
 * logged and leave the store as it was.
 */
public final class Assets {
    private RecordStore store;

    /**
     * Creates the store when it is missing.
     */
    public final void open(String name) {
        try {
            this.store = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            System.out.println("Exception in opening record store " + e.toString());
        }
    }

    /**
     * A store error counts the same as an empty store, so callers see false rather than an
     * exception.
     */
    public final boolean hasRecord() {
        try {
            return this.store.getNumRecords() > 0;
        } catch (RecordStoreException e) {
            return false;
        }
    }

    /**
     * The record's bytes are turned back into a String with the platform's default charset,
     * matching how addRecord and setRecord encode.
     */
    public final String readRecord(int id) {
        try {
            return new String(this.store.getRecord(id));
        } catch (RecordStoreException e) {
            System.out.println("Exception in reading record " + e.toString());
            return "";
        }
    }

    /**
     * RMS hands out record ids from 1 upward, so the first record added to a new store is record
     * 1, the one the game reads back.
     */
    public final void addRecord(String data) {
        try {
            byte[] bytes = data.getBytes();
            this.store.addRecord(bytes, 0, bytes.length);
        } catch (RecordStoreException e) {
            System.out.println("Exception in adding record " + e.toString());
        }
    }

    /**
     * An id that does not exist raises InvalidRecordIDException, a RecordStoreException, so it is
     * only logged and no record is created.
     */
    public final void setRecord(int id, String data) {
        try {
            byte[] bytes = data.getBytes();
            this.store.setRecord(id, bytes, 0, bytes.length);
        } catch (RecordStoreException e) {
            System.out.println("Exception in setting record " + e.toString());
        }
    }

    public final void close() {
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("Exception in closing record store " + e.toString());
        }
    }
}
