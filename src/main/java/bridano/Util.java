package bridano;

final class Util {
    /** The phone number reduced to its digits, as stored. */
    static String clean(String phone) {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < phone.length(); i++)
            if (Character.isDigit(phone.charAt(i)))
                digits.append(phone.charAt(i));
        return digits.toString();
    }

    /** The stored number as the phone field shows it. */
    static String format(String phone) {
        return (phone.length() == 0) ? "" : "+" + phone;
    }

    /** A Jabber ID: user@server, one '@', no spaces. */
    static boolean check(String id) {
        int at = id.indexOf('@');
        return at > 0 && at == id.lastIndexOf('@') && at < id.length() - 1 && id.indexOf(' ') == -1;
    }

    /** The theme as a usable text colour. */
    static int themeColor(int theme) {
        return theme & 0xffffff;
    }

    /** An e-mail address: a user@server whose server has a dot inside it. */
    static boolean isEmail(String address) {
        int dot = address.lastIndexOf('.');
        return check(address) && dot > address.indexOf('@') + 1 && dot < address.length() - 1;
    }
}
