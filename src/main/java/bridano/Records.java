package bridano;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * The program's records beside the session, each in a record store of its own name.
 */
final class Records {
    static final Records instance = new Records();
    private final Hashtable pending = new Hashtable();

    /** Keeps a record until flush writes it out. */
    void put(String name, byte[] data) {
        pending.put(name, data);
    }

    void flush() {
        for (Enumeration e = pending.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            DeviceUtil.saveRecord(name, (byte[]) pending.get(name));
        }
        pending.clear();
    }

    /** Deletes every record; the session stays. */
    static void clear() {
        instance.pending.clear();
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            try {
                if (!names[i].equals(Session.RECORD))
                    RecordStore.deleteRecordStore(names[i]);
            } catch (Exception e) {
            }
        }
    }
}
