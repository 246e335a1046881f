/*
 * Builds a modal, centred About screen from two read-only text items added in order: a fixed block
 * of text, then live device details. The details are the platform string and the total and free
 * heap in kilobytes, all read once when the screen is built.
 */
package bridano;

import javax.microedition.lcdui.Graphics;

final class AboutForm extends BaseScreen {
    private StyledTextField contactItem;
    private StyledTextField infoItem;

    public AboutForm(ScreenContext display, ScreenOwner parent, int command) {
        super(display);

        setOwner(parent);
        setModal(true);

        setAlignment(Graphics.HCENTER);

        setTitle(Strings.get(9));

        setCommands(command, 1, 2);

        // Each appended piece ends in its own newline, so the text block keeps one entry per line.
        StringBuffer textBuilder = new StringBuffer();
        textBuilder.append("\nــ♥̉ــ" + '\n');
        textBuilder.append("ســــ♥̉تالك♥̉ـــــيريا" + '\n');
        textBuilder.append("اذا حدا بدون نسخه بأي اسم يحاكيني ع اميلي" + '\n');
        textBuilder.append("وبسويلو النسخه ببلاش ما بدي غير سلامتكن" + '\n');
        textBuilder.append("رح تلاقوا اضافتي موجوده بالبرنامج" + '\n');
        textBuilder.append("نسخه سيرياتالك مخفيه نوع الجهاز والاصدار والريسورس" + '\n');
        textBuilder.append("ـــ♥̉ـــ" + '\n');
        textBuilder.append("ـــ♥̉ـــ" + '\n');
        textBuilder.append("ــ♥̉ــ" + '\n');
        textBuilder.append("ــ♥̉ــ" + '\n');
        textBuilder.append("\nsample.user@chat.example" + '\n');

        contactItem = new StyledTextField(this, textBuilder.toString(), Graphics.HCENTER, false);
        addItem(contactItem);

        StringBuffer infoBuilder = new StringBuffer();
        infoBuilder.append(" " + '\n');
        infoBuilder.append(DeviceUtil.getPlatform() + '\n');
        // Byte counts become KB by integer division, so 3,145,728 bytes shows as 3072 KB and any
        // remainder below 1024 is dropped.
        infoBuilder.append(Strings.get(370) + " " + (DeviceUtil.getTotalMemory() / 1024) + " KB" + '\n');
        // Reading free memory runs garbage collection first, so building this screen can pause
        // briefly.
        infoBuilder.append(Strings.get(369) + " " + (DeviceUtil.getFreeMemory() / 1024) + " KB" + '\n');

        infoItem = new StyledTextField(this, infoBuilder.toString(), Graphics.HCENTER, false);
        addItem(infoItem);

        // Index 0 is the first item added, the fixed text block, so it takes focus when the screen
        // opens.
        setFocus(0);
    }
}
