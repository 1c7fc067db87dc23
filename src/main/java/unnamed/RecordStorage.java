/*
 * Keeps one small record per name in a MIDP RecordStore: save writes the DataWriter's bytes as
 * record 1, and openReader reads them back. When the store is missing or unreadable, openReader
 * falls back to a bundled resource of the same name.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public class RecordStorage {
    public final DataReader openReader(String name) {
        RecordStore store = null;
        try {
            // Passing false makes a missing store throw rather than be created, which sends
            // control to the fallback.
            store = RecordStore.openRecordStore(name, false);
            DataReader reader = new DataReader(store.getRecord(1));
            store.closeRecordStore();
            return reader;
        } catch (Throwable t) {
            close(store);
        }

        // No stored record: fall back to the bundled resource.
        InputStream input = getClass().getResourceAsStream(name);

        if (input == null) {
            return null;
        }

        return new DataReader(input);
    }

    public final boolean save(String name, DataWriter writer) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);

            // A store's first added record gets id 1, which is the id that openReader and later
            // saves overwrite.
            if (store.getNumRecords() == 0) {
                store.addRecord(writer.toByteArray(), 0, writer.size());
            } else {
                store.setRecord(1, writer.toByteArray(), 0, writer.size());
            }

            store.closeRecordStore();
            return true;
        } catch (Throwable t) {
            // Any failure closes the store, if it was opened, and reports false.
            close(store);
            return false;
        }
    }

    private final void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Throwable e) {
            }
        }
    }
}
