/*
 * Loads and saves the account as one record in a fixed field order: six UTF strings, then the
 * theme as an int. load also reads the device locale into russianLocale and applies the saved
 * language to Strings.
 */
package bridano;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The saved account, kept in the record store RECORD.
 */
final class Session {
    static final String RECORD = "session";
    static String userName;
    static String email;
    static String phone;
    static String service;
    static String password;
    static String language;
    static int theme;
    static boolean russianLocale;

    static void load() {
        String locale = System.getProperty("microedition.locale");
        russianLocale = locale != null && locale.startsWith("ru");
        try {
            // When no record exists, the null array makes the ByteArrayInputStream constructor
            // throw, so the catch sets the empty account. Any read failure does the same and
            // overwrites fields that were read before it.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(DeviceUtil.loadRecord(RECORD)));
            userName = in.readUTF();
            email = in.readUTF();
            phone = in.readUTF();
            service = in.readUTF();
            password = in.readUTF();
            language = in.readUTF();
            theme = in.readInt();
        } catch (Exception e) {
            // No record yet (or an unreadable one): the empty account.
            userName = email = phone = service = password = "";
            language = "en";
            theme = 0;
        }
        // Runs on both paths, so Strings always has a language after load.
        Strings.setLanguage(language);
    }

    static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Must write in the order load reads; a new field has to be added to both methods at
            // the same place.
            out.writeUTF(userName);
            out.writeUTF(email);
            out.writeUTF(phone);
            out.writeUTF(service);
            out.writeUTF(password);
            out.writeUTF(language);
            out.writeInt(theme);
            DeviceUtil.saveRecord(RECORD, bytes.toByteArray());
        } catch (Exception e) {
        }
    }
}
