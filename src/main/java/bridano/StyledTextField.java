package bridano;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A drawn, word-wrapped text block in its colour and alignment; the base of the screens' items.
 */
class StyledTextField {
    final BaseScreen screen;
    private String text;
    int color;
    private final int width;
    private final int alignment;
    private Font font = Font.getDefaultFont();

    StyledTextField(BaseScreen screen, String text, int alignment, boolean bold) {
        this(screen, text, screen.getItemWidth(), alignment);
        font = Font.getFont(Font.FACE_SYSTEM, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    StyledTextField(BaseScreen screen, String text, int width, int alignment) {
        this.screen = screen;
        this.text = text;
        this.width = width;
        this.alignment = alignment;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** Acts on a game action when the item has the focus. */
    void keyAction(int action) {
    }

    /** Draws the item from y, or only measures it when g is null; gives the y below it. */
    int paint(Graphics g, int y) {
        return draw(g, text, color, 0, y);
    }

    int draw(Graphics g, String s, int c, int left, int y) {
        int x = 2 + left + (((alignment & Graphics.HCENTER) != 0) ? (width - left) / 2 : 0);
        if (g != null) {
            g.setColor(c);
            g.setFont(font);
        }
        int i = 0;
        while (i < s.length()) {
            int end = i;
            int space = -1;
            while (end < s.length() && s.charAt(end) != '\n'
                    && font.substringWidth(s, i, end + 1 - i) <= width - left) {
                if (s.charAt(end) == ' ')
                    space = end;
                end++;
            }
            if (end < s.length() && s.charAt(end) != '\n')
                end = (space > i) ? space : Math.max(end, i + 1);
            if (g != null)
                g.drawString(s.substring(i, end), x, y, alignment | Graphics.TOP);
            y += font.getHeight();
            i = (end < s.length() && (s.charAt(end) == '\n' || s.charAt(end) == ' ')) ? end + 1 : end;
        }
        return y;
    }
}
