// Stand-in for Minecraft's GUI drawing: fills, gradients and text go into a java.awt image, so that
// a screen can be saved as PNG.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private static final int TOOLTIP_CHARS = 34;

    private final BufferedImage image;
    private final Graphics2D graphics;
    private Tooltip tooltip;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        // About 6 pixels a character, matching Font.width.
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public void fill(int left, int top, int right, int bottom, int color) {
        fillGradient(left, top, right, bottom, color, color);
    }

    /** ARGB colours, blended over what is already drawn, from the top colour to the bottom one. */
    public void fillGradient(int left, int top, int right, int bottom, int colorTop, int colorBottom) {
        graphics.setPaint(new GradientPaint(0, top, new Color(colorTop, true), 0, bottom, new Color(colorBottom, true)));
        graphics.fillRect(left, top, right - left, bottom - top);
    }

    /** The text's own colour wins over the one given, as in the game. */
    public void text(Font font, Component text, int x, int y, int color) {
        graphics.setColor(new Color(text.getColor() != null ? text.getColor() : color, true));
        graphics.drawString(text.getString(), x, y + 8);
    }

    /** Host side: a hovered widget asks for its tooltip, which is drawn after the whole screen. */
    public void setTooltipForNextFrame(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** Host side: draws the tooltip asked for, wrapped, beside the mouse and inside the image. */
    public void drawTooltip(Font font, int mouseX, int mouseY) {
        if (tooltip == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : tooltip.getMessage().getString().split(" ")) {
            if (line.length() > 0 && line.length() + 1 + word.length() > TOOLTIP_CHARS) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        lines.add(line.toString());
        int width = lines.stream().mapToInt(font::width).max().orElse(0) + 8;
        int height = lines.size() * 10 + 6;
        int x = Math.max(0, Math.min(mouseX + 12, image.getWidth() - width));
        int y = Math.max(0, Math.min(mouseY - 12, image.getHeight() - height));
        fill(x, y, x + width, y + height, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            text(font, Component.literal(lines.get(i)), x + 4, y + 4 + i * 10, 0xFFFFFFFF);
        }
    }

    public BufferedImage image() {
        return image;
    }
}
