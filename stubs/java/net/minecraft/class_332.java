// Stand-in for Minecraft's DrawContext: paints into an image of the screen's size through its JOML
// matrix stack, draws items as placeholder squares, and keeps what it drew with screen positions.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;
import org.joml.Vector2ic;

public class class_332 {

    public record DrawnText(String text, int x, int y, int color) {
    }

    public record DrawnItem(class_1799 stack, int x, int y) {
    }

    public final List<DrawnText> texts = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        paint(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_51738(int x1, int x2, int y, int color) {
        method_25294(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void method_51742(int x, int y1, int y2, int color) {
        method_25294(x, Math.min(y1, y2), x + 1, Math.max(y1, y2) + 1, color);
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        method_51433(textRenderer, text, x, y, color, true);
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        method_51439(textRenderer, text, x, y, color, true);
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        // Only the top-level formatting colour is used, with siblings and other style parts
        // ignored, where Minecraft applies each part's style.
        class_124 formatting = text instanceof class_5250 mutable ? mutable.formatting() : null;
        method_51433(textRenderer, text.getString(), x, y, formatting != null ? formatting.color : color, shadow);
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        graphics.setFont(textRenderer.font);
        int baseline = y + graphics.getFontMetrics().getAscent() - 1;
        if (shadow) {
            paint((color & 0xFF000000) | ((color & 0xFCFCFC) >> 2)).drawString(text, x + 1, baseline + 1);
        }
        paint(color).drawString(text, x, baseline);
        Vector2f at = matrices.transformPosition(new Vector2f(x, y));
        texts.add(new DrawnText(text, Math.round(at.x), Math.round(at.y), color));
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) {
            return;
        }
        // A square coloured by the hash of the item's id takes the place of the item model that
        // Minecraft renders.
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | class_7923.field_41178.method_10221(stack.method_7909()).hashCode());
        Vector2f at = matrices.transformPosition(new Vector2f(x, y));
        items.add(new DrawnItem(stack, Math.round(at.x), Math.round(at.y)));
    }

    /** Draws a tooltip beside the mouse, placed by the hovered tooltip positioner. */
    public void drawTooltip(class_327 textRenderer, List<class_2561> lines, int mouseX, int mouseY) {
        int width = 0;
        for (class_2561 line : lines) {
            width = Math.max(width, textRenderer.method_27525(line));
        }
        int height = lines.size() * 10 - 2;
        Vector2ic at = class_8001.field_41687.method_47944(image.getWidth(), image.getHeight(), mouseX, mouseY, width, height);
        method_25294(at.x() - 3, at.y() - 3, at.x() + width + 3, at.y() + height + 3, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            method_27535(textRenderer, lines.get(i), at.x(), at.y() + i * 10, 0xFFFFFFFF);
        }
    }

    public void save(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }

    private Graphics2D paint(int color) {
        graphics.setTransform(new AffineTransform(matrices.m00, matrices.m01, matrices.m10, matrices.m11, matrices.m20, matrices.m21));
        graphics.setColor(new Color(color, true));
        return graphics;
    }
}
