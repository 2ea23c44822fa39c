/*
 * Custom Minecraft settings screen with a sidebar of six categories and a scrollable panel of
 * option rows. Each row is bound to one field of the shared OpticalConfig through getter and
 * setter lambdas, and every option change writes that field and calls ConfigManager.saveConfig
 * straight away. init rebuilds all widgets from scratch and is re-run after category switches,
 * scrolling and resets, so the selected category and scroll offset are the only layout state
 * carried between builds. Rendering draws the frame, lets the vanilla widgets render, then paints
 * rounded backgrounds, labels and slider tracks over them.
 */
package fr.fenberex.optical.gui;

import fr.fenberex.optical.manager.ConfigManager;
import fr.fenberex.optical.manager.OpticalConfig;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.DoubleSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OpticalSettingsScreen extends Screen {
    // Modern palette
    private static final int SIDEBAR_WIDTH = 132;
    /**
     * Header and footer heights are subtracted from the screen height in init, clampScroll and the
     * render pass, so all three stay aligned only while they share these constants.
     */
    private static final int HEADER_HEIGHT = 28;
    private static final int FOOTER_HEIGHT = 32;
    /**
     * Vertical pitch of one option row: a 20-pixel widget plus a 4-pixel gap. It is also the
     * distance moved by one scroll-wheel notch.
     */
    private static final int OPTION_HEIGHT = 24;
    private static final int COLOR_BACKGROUND = 0xFF1C1C1E;
    private static final int COLOR_SIDEBAR = 0xFF252527;
    private static final int COLOR_HEADER = 0xFF1C1C1E;
    private static final int COLOR_ACCENT = 0xFF0A84FF;
    private static final int COLOR_BUTTON_BG = 0xFF000000;
    private static final int COLOR_BUTTON_HOVER = 0xFF161618;
    /**
     * Used for inactive widgets, which in practice means the selected category button. Hover
     * colouring applies only to active widgets.
     */
    private static final int COLOR_BUTTON_SELECTED = 0xFF161618;
    private static final int COLOR_SLIDER_TRACK = 0xFF5A5A60;
    /**
     * ARGB colours with partial alpha, blended over the selected category button by
     * drawSoftSquareBorder.
     */
    private static final int COLOR_CATEGORY_BORDER_TOP = 0xBFFFFFFF;
    private static final int COLOR_CATEGORY_BORDER_BOTTOM = 0x30FFFFFF;
    private static final int COLOR_TEXT = 0xFFFFFFFF;

    /**
     * Screen that onClose returns to.
     */
    private final Screen parent;
    /**
     * Captured once at construction. Every option lambda reads config.x.y on each call, so when
     * resetCurrentCategory swaps a whole sub-object such as quality or adaptive, the rows see the
     * new one.
     */
    private final OpticalConfig config = ConfigManager.getConfig();

    /**
     * Filled once in the constructor; selectedCategory is an index into this list.
     */
    private final List<Category> categories = new ArrayList<>();
    private int selectedCategory = 0;
    /**
     * Number of pixels the option list is shifted upward. clampScroll keeps it between 0 and the
     * maximum for the current category and screen height.
     */
    private double scrollOffset = 0.0;

    // Widgets of the current category, and slider progress used to draw the slider tracks
    private final List<AbstractWidget> optionWidgets = new ArrayList<>();
    /**
     * Keyed by identity so a lookup matches the exact widget instance. Its entries are cleared and
     * rebuilt together with the widgets in init.
     */
    private final Map<AbstractWidget, DoubleSupplier> sliderProgress = new IdentityHashMap<>();

    /**
     * Categories are built here rather than in init because init runs repeatedly and would
     * otherwise append duplicate categories.
     */
    public OpticalSettingsScreen(Screen parent) {
        super(Component.literal("Optical Settings"));
        this.parent = parent;
        buildCategories();
    }

    // ──────────────────────────────────────────────────────────────
    // Data model
    // ──────────────────────────────────────────────────────────────

    private record Category(String name, List<Option> options) {
    }

    /**
     * One row in the options panel. Each option builds its own vanilla widget
     * and is responsible for persisting + refreshing that widget on change.
     */
    private interface Option {
        /**
         * Called from init each time the row is laid out, so a fresh widget is created and reads
         * the config value current at that moment.
         */
        AbstractWidget createWidget(int x, int y, int width);
    }

    /**
     * Toggle button. Each click flips the value through getter and setter, saves, then relabels
     * the button.
     */
    private final class BooleanOption implements Option {
        private final String name;
        private final String description;
        private final Supplier<Boolean> getter;
        private final Consumer<Boolean> setter;

        BooleanOption(String name, String description, Supplier<Boolean> getter, Consumer<Boolean> setter) {
            this.name = name;
            this.description = description;
            this.getter = getter;
            this.setter = setter;
        }

        private Component label() {
            return Component.literal(name + ": " + (getter.get() ? "ON" : "OFF")).withColor(COLOR_TEXT);
        }

        @Override
        public AbstractWidget createWidget(int x, int y, int width) {
            return Button.builder(label(), button -> {
                setter.accept(!getter.get());
                ConfigManager.saveConfig();
                // The label is rebuilt from the getter after saving, so it shows the value the
                // setter actually stored.
                button.setMessage(label());
            }).bounds(x, y, width, 20).tooltip(Tooltip.create(Component.literal(description))).build();
        }
    }

    /**
     * Multi-state button. values holds the display names, and the config field stores an index
     * into that array.
     */
    private final class CycleOption implements Option {
        private final String name;
        private final String description;
        private final String[] values;
        private final IntSupplier getter;
        private final IntConsumer setter;

        CycleOption(String name, String description, String[] values, IntSupplier getter, IntConsumer setter) {
            this.name = name;
            this.description = description;
            this.values = values;
            this.getter = getter;
            this.setter = setter;
        }

        private Component label() {
            // Out-of-range stored indices are clamped for display only: with 3 values, index 5
            // shows values[2] and index -1 shows values[0].
            int index = Math.max(0, Math.min(values.length - 1, getter.getAsInt()));
            return Component.literal(name + ": " + values[index]).withColor(COLOR_TEXT);
        }

        @Override
        public AbstractWidget createWidget(int x, int y, int width) {
            return Button.builder(label(), button -> {
                // Advances and wraps around: with 3 values, index 2 becomes (2+1)%3 = 0, and an
                // out-of-range stored index of 5 becomes 6%3 = 0.
                setter.accept((getter.getAsInt() + 1) % values.length);
                ConfigManager.saveConfig();
                button.setMessage(label());
            }).bounds(x, y, width, 20).tooltip(Tooltip.create(Component.literal(description))).build();
        }
    }

    /**
     * Integer slider over [min, max] that maps onto the vanilla slider's 0-to-1 value. max must
     * exceed min for the normalisation to be finite.
     */
    private final class SliderOption implements Option {
        private final String name;
        private final String description;
        private final int min;
        private final int max;
        private final String suffix;
        private final IntSupplier getter;
        private final IntConsumer setter;

        SliderOption(String name, String description, int min, int max, String suffix, IntSupplier getter, IntConsumer setter) {
            this.name = name;
            this.description = description;
            this.min = min;
            this.max = max;
            this.suffix = suffix;
            this.getter = getter;
            this.setter = setter;
        }

        private Component label(int value) {
            return Component.literal(name + ": " + value + suffix);
        }

        @Override
        public AbstractWidget createWidget(int x, int y, int width) {
            // Converts the stored integer to 0..1. For example, Max FPS 60 over [10, 260] gives
            // (60-10)/250 = 0.2.
            double normalized = (getter.getAsInt() - min) / (double) (max - min);
            AbstractSliderButton slider = new AbstractSliderButton(x, y, width, 20, label(getter.getAsInt()), normalized) {
                @Override
                protected void updateMessage() {
                    // Labels the slider with the rounded integer, so dragging shows whole values
                    // with the suffix.
                    setMessage(label(currentValue()));
                }

                @Override
                protected void applyValue() {
                    // Stores and saves the rounded value whenever the slider reports a change, so
                    // dragging can save many times.
                    setter.accept(currentValue());
                    ConfigManager.saveConfig();
                }

                private int currentValue() {
                    // Maps back to an integer: slider value 0.2 over [10, 260] gives round(10 +
                    // 0.2*250) = 60.
                    return (int) Math.round(min + value * (max - min));
                }
            };
            slider.setTooltip(Tooltip.create(Component.literal(description)));
            // Progress is recomputed from the config rather than the slider position, so the drawn
            // track reflects the stored, rounded integer.
            sliderProgress.put(slider, () -> (getter.getAsInt() - min) / (double) (max - min));
            return slider;
        }
    }

    /**
     * Category names here must match the switch labels in resetCurrentCategory; otherwise Reset
     * Category does nothing for that category. Category order sets the sidebar order and the
     * selectedCategory index.
     */
    private void buildCategories() {
        // Array order fixes what each stored index means. For example, clouds index 0 shows Off
        // and index 2 shows Fancy.
        final String[] leaves = {"Fast", "Cutout"};
        final String[] clouds = {"Off", "Fast", "Fancy"};
        final String[] particles = {"Minimal", "Decreased", "All"};
        final String[] chunkUpdates = {"None", "Player Affected", "Nearby"};

        List<Option> general = new ArrayList<>();
        general.add(new SliderOption("Brightness", "Sets Minecraft's native brightness option.", 0, 100, "%", () -> config.graphics.brightnessBoost, value -> config.graphics.brightnessBoost = value));
        general.add(new SliderOption("Max FPS", "Frame rate limit (260 = unlimited).", 10, 260, " fps", () -> config.graphics.maxFps, value -> config.graphics.maxFps = value));
        general.add(new SliderOption("GUI Scale", "Scale of the user interface (0 = auto).", 0, 6, "", () -> config.graphics.guiScale, value -> config.graphics.guiScale = value));
        categories.add(new Category("General", general));

        List<Option> quality = new ArrayList<>();
        quality.add(new CycleOption("Clouds", "Controls the quality of cloud rendering.", clouds, () -> config.graphics.cloudQuality, value -> config.graphics.cloudQuality = value));
        quality.add(new CycleOption("Leaves", "Uses Minecraft's fast or cutout leaf rendering.", leaves, () -> config.graphics.leavesQuality, value -> config.graphics.leavesQuality = value));
        quality.add(new BooleanOption("Smooth Lighting", "Toggles ambient occlusion (smooth lighting).", () -> config.graphics.smoothLighting, value -> config.graphics.smoothLighting = value));
        quality.add(new SliderOption("Biome Blend", "Radius used to blend biome colors together.", 0, 7, "", () -> config.graphics.biomeBlendRadius, value -> config.graphics.biomeBlendRadius = value));
        categories.add(new Category("Quality", quality));

        List<Option> details = new ArrayList<>();
        details.add(new CycleOption("Particles", "Controls how many particles are rendered.", particles, () -> config.graphics.particleQuality, value -> config.graphics.particleQuality = value));
        details.add(new BooleanOption("Vignette", "Toggles the darkened screen border effect.", () -> config.graphics.vignette, value -> config.graphics.vignette = value));
        details.add(new BooleanOption("Entity Shadows", "Toggles the circular shadows under entities.", () -> config.graphics.entityShadows, value -> config.graphics.entityShadows = value));
        categories.add(new Category("Details", details));

        List<Option> performance = new ArrayList<>();
        performance.add(new SliderOption("Render Distance", "Sets Minecraft's native render distance.", 2, 32, " chunks", () -> config.rendering.renderDistance, value -> config.rendering.renderDistance = value));
        performance.add(new SliderOption("Simulation Distance", "Sets Minecraft's native simulation distance.", 2, 32, " chunks", () -> config.rendering.simulationDistance, value -> config.rendering.simulationDistance = value));
        performance.add(new SliderOption("Entity Distance", "Sets the native entity render distance scale.", 50, 500, "%", () -> config.rendering.entityDistancePercent, value -> config.rendering.entityDistancePercent = value));
        performance.add(new CycleOption("Chunk Updates", "Sets Minecraft's native chunk update priority.", chunkUpdates, () -> config.rendering.chunkUpdatePriority, value -> config.rendering.chunkUpdatePriority = value));
        categories.add(new Category("Performance", performance));

        List<Option> advanced = new ArrayList<>();
        advanced.add(new BooleanOption("VSync", "Synchronizes frames with the monitor refresh rate.", () -> config.rendering.vsync, value -> config.rendering.vsync = value));
        advanced.add(new SliderOption("Mipmap Levels", "Higher levels improve distant texture quality but use more GPU memory.", 0, 4, "", () -> config.quality.mipmapLevels, value -> config.quality.mipmapLevels = value));
        advanced.add(new CycleOption("Anisotropic Filtering", "Sharpens textures viewed at an angle.", new String[]{"Off", "2x", "4x", "8x", "16x"}, () -> config.quality.anisotropicFiltering, value -> config.quality.anisotropicFiltering = value));
        advanced.add(new BooleanOption("Improved Transparency", "Uses Minecraft's higher-quality transparent block rendering.", () -> config.quality.improvedTransparency, value -> config.quality.improvedTransparency = value));
        advanced.add(new SliderOption("Chunk Fade-In", "Controls how long newly loaded chunks fade in.", 0, 100, "%", () -> config.quality.chunkFadeInPercent, value -> config.quality.chunkFadeInPercent = value));
        categories.add(new Category("Advanced", advanced));

        List<Option> optimization = new ArrayList<>();
        optimization.add(new BooleanOption("Adaptive Render Distance", "Lowers render distance when FPS falls below your target, then restores it.", () -> config.adaptive.enabled, value -> config.adaptive.enabled = value));
        optimization.add(new SliderOption("Target FPS", "The frame rate Optical tries to maintain.", 30, 240, " fps", () -> config.adaptive.targetFps, value -> config.adaptive.targetFps = value));
        optimization.add(new SliderOption("Minimum Render Distance", "The lowest distance Adaptive Render Distance may use.", 2, 32, " chunks", () -> config.adaptive.minimumRenderDistance, value -> config.adaptive.minimumRenderDistance = value));
        optimization.add(new BooleanOption("Adaptive Entity Distance", "Also reduces entity render distance while performance is low.", () -> config.adaptive.adaptEntityDistance, value -> config.adaptive.adaptEntityDistance = value));
        optimization.add(new SliderOption("Minimum Entity Distance", "The lowest entity render distance scale Adaptive mode may use.", 50, 500, "%", () -> config.adaptive.minimumEntityDistancePercent, value -> config.adaptive.minimumEntityDistancePercent = value));
        categories.add(new Category("Optimization", optimization));
    }

    // ──────────────────────────────────────────────────────────────
    // Layout
    // ──────────────────────────────────────────────────────────────

    @Override
    protected void init() {
        // Starts from an empty widget set because init is re-run on every category switch, scroll
        // and reset. Without these clears, old widgets and stale slider entries would pile up.
        clearWidgets();
        optionWidgets.clear();
        sliderProgress.clear();

        // Sidebar category buttons
        int catY = 36;
        // Sidebar buttons stack every 24 pixels, starting at y = 36.
        for (int i = 0; i < categories.size(); i++) {
            final int index = i;
            Button categoryButton = Button.builder(Component.literal(categories.get(i).name()), button -> {
                selectedCategory = index;
                scrollOffset = 0.0;
                // Rebuilds so the option rows and the disabled state of the sidebar buttons follow
                // the new category.
                this.init();
            }).bounds(8, catY, 116, 20).build();
            // The selected category's button is made inactive, and the render pass uses that flag
            // to draw it in the selected style.
            categoryButton.active = i != selectedCategory;
            addRenderableWidget(categoryButton);
            catY += 24;
        }

        // Options panel
        int panelX = SIDEBAR_WIDTH + 12;
        // The panel spans from 12 pixels right of the sidebar to 12 pixels from the right edge.
        int panelWidth = width - panelX - 12;
        int contentTop = HEADER_HEIGHT + 8;
        int contentBottom = height - FOOTER_HEIGHT - 4;

        // Re-clamped here because the screen size may have changed since the offset was last set.
        clampScroll();

        List<Option> options = categories.get(selectedCategory).options();
        int y = contentTop - (int) scrollOffset;
        for (Option option : options) {
            // Only rows overlapping the band from one row above the content top down to the
            // content bottom get widgets. With contentTop 36, a row at y = 10 is built (10+20 >
            // 12), while a row at y = -20 is skipped.
            if (y + 20 > contentTop - OPTION_HEIGHT && y < contentBottom) {
                AbstractWidget widget = option.createWidget(panelX, y, panelWidth);
                // Rows that stick out of the content area by more than 2 pixels are built but
                // hidden, and the custom render pass skips them.
                widget.visible = y >= contentTop - 2 && y + 20 <= contentBottom + 2;
                optionWidgets.add(widget);
                addRenderableWidget(widget);
            }
            // y advances for skipped rows too, so each row keeps its position relative to the
            // scroll offset.
            y += OPTION_HEIGHT;
        }

        // Footer buttons
        addRenderableWidget(Button.builder(Component.literal("Reset Category"), button -> {
            resetCurrentCategory();
            // Rebuilds after the reset so every row's widget is recreated from the restored
            // values.
            this.init();
        }).bounds(panelX, height - FOOTER_HEIGHT + 6, 100, 20).tooltip(Tooltip.create(Component.literal("Restores default values for this category."))).build());

        // Goes through onClose, so Done also saves before returning to the parent.
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> this.onClose()).bounds(width - 100 - 12, height - FOOTER_HEIGHT + 6, 100, 20).build());
    }

    /**
     * Restores only the fields shown in the selected category, taking defaults from a freshly
     * constructed OpticalConfig. Dispatch is by category name, then the config is saved.
     */
    private void resetCurrentCategory() {
        OpticalConfig defaults = new OpticalConfig();
        switch (categories.get(selectedCategory).name()) {
            case "General" -> {
                config.graphics.brightnessBoost = defaults.graphics.brightnessBoost;
                config.graphics.maxFps = defaults.graphics.maxFps;
                config.graphics.guiScale = defaults.graphics.guiScale;
            }
            case "Quality" -> {
                config.graphics.cloudQuality = defaults.graphics.cloudQuality;
                config.graphics.leavesQuality = defaults.graphics.leavesQuality;
                config.graphics.smoothLighting = defaults.graphics.smoothLighting;
                config.graphics.biomeBlendRadius = defaults.graphics.biomeBlendRadius;
            }
            case "Details" -> {
                config.graphics.particleQuality = defaults.graphics.particleQuality;
                config.graphics.vignette = defaults.graphics.vignette;
                config.graphics.entityShadows = defaults.graphics.entityShadows;
            }
            case "Performance" -> {
                config.rendering.renderDistance = defaults.rendering.renderDistance;
                config.rendering.simulationDistance = defaults.rendering.simulationDistance;
                config.rendering.entityDistancePercent = defaults.rendering.entityDistancePercent;
                config.rendering.chunkUpdatePriority = defaults.rendering.chunkUpdatePriority;
            }
            case "Advanced" -> {
                config.rendering.vsync = defaults.rendering.vsync;
                // Swaps in the whole default quality object, so every field in config.quality is
                // reset at once. The option lambdas pick up the new object because they
                // dereference config.quality on each call.
                config.quality = defaults.quality;
            }
            // Swaps in the whole default adaptive object in the same way.
            case "Optimization" -> config.adaptive = defaults.adaptive;
            default -> {
            }
        }
        ConfigManager.saveConfig();
    }

    /**
     * The maximum scroll is the list height minus the visible height. At screen height 240,
     * visible = 240-28-32-12 = 168, so 5 rows (120 px) give a maximum of 0 and no scrolling. At
     * height 140, visible = 68 and the maximum is 120-68 = 52.
     */
    private void clampScroll() {
        int contentHeight = categories.get(selectedCategory).options().size() * OPTION_HEIGHT;
        int visibleHeight = height - HEADER_HEIGHT - FOOTER_HEIGHT - 12;
        double maxScroll = Math.max(0, contentHeight - visibleHeight);
        scrollOffset = Math.max(0.0, Math.min(scrollOffset, maxScroll));
    }

    /**
     * Scrolls only when the pointer is right of the sidebar. The new offset is clamped, then the
     * widgets are rebuilt at it; other positions fall through to the default handling.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX > SIDEBAR_WIDTH) {
            // A positive wheel amount reduces the offset by one row per notch, moving the list
            // back toward its first row.
            scrollOffset -= verticalAmount * OPTION_HEIGHT;
            clampScroll();
            this.init();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    // ──────────────────────────────────────────────────────────────
    // Rendering
    // ──────────────────────────────────────────────────────────────

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Painting order matters: background and panels first, then the vanilla widgets via super,
        // then the custom widget skins on top.
        graphics.fill(0, 0, width, height, COLOR_BACKGROUND);

        int outerPadding = 8;
        int sidebarLeft = outerPadding;
        int sidebarTop = HEADER_HEIGHT + outerPadding / 2;
        int sidebarRight = SIDEBAR_WIDTH - outerPadding / 2;
        int panelLeft = SIDEBAR_WIDTH + outerPadding / 2;
        int panelTop = sidebarTop;

        // Sidebar and options panel share the same colour and 5-pixel rounding, and both stop 4
        // pixels above the footer line.
        fillRoundedRect(graphics, sidebarLeft, sidebarTop, sidebarRight, height - FOOTER_HEIGHT - outerPadding / 2, 5, COLOR_SIDEBAR);
        fillRoundedRect(graphics, panelLeft, panelTop, width - outerPadding, height - FOOTER_HEIGHT - outerPadding / 2, 5, COLOR_SIDEBAR);

        graphics.fill(0, 0, width, HEADER_HEIGHT, COLOR_HEADER);
        graphics.fill(0, HEADER_HEIGHT, width, HEADER_HEIGHT + 1, COLOR_ACCENT);
        graphics.fill(0, height - FOOTER_HEIGHT, width, height - FOOTER_HEIGHT + 1, 0xFF3A3A3C);

        graphics.text(font, Component.literal("Optical").withColor(COLOR_TEXT), 10, 10, COLOR_TEXT);
        graphics.text(font, Component.literal("Video & Performance Settings").withColor(COLOR_TEXT), 68, 10, COLOR_TEXT);
        // Right-aligned: x is the screen width minus a 12-pixel margin minus the text width of the
        // category name.
        graphics.text(font, Component.literal(categories.get(selectedCategory).name()).withColor(COLOR_TEXT), width - 12 - font.width(categories.get(selectedCategory).name()), 10, COLOR_TEXT);

        // Vanilla widgets render here, and the loop below paints over them.
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        // Custom rendering for widgets: rounded fill, hover/selected states, slider progress.
        for (GuiEventListener child : children()) {
            // children() also includes the sidebar and footer buttons, so they get the same custom
            // style. Non-widgets and hidden rows are skipped.
            if (!(child instanceof AbstractWidget aw) || !aw.visible) continue;
            int bx = aw.getX();
            int by = aw.getY();
            int bw = aw.getWidth();
            int bh = aw.getHeight();

            // Hover is computed from the widget bounds, with the right and bottom edges excluded.
            boolean hovered = mouseX >= bx && mouseX < bx + bw && mouseY >= by && mouseY < by + bh;
            // Inactive takes precedence over hover, so the selected category button never switches
            // to the hover colour.
            int background = !aw.active ? COLOR_BUTTON_SELECTED : hovered ? COLOR_BUTTON_HOVER : COLOR_BUTTON_BG;
            if (!aw.active) {
                // Selected category: square minimal style
                graphics.fill(bx, by, bx + bw, by + bh, background);
                drawSoftSquareBorder(graphics, bx, by, bx + bw, by + bh);
            } else {
                fillRoundedRect(graphics, bx, by, bx + bw, by + bh, 4, background);
            }

            // Copies the message before recolouring so the widget's own component is left
            // unchanged.
            Component label = aw.getMessage().copy().withColor(COLOR_TEXT);
            // Centres the text: a 116-wide button with 40-pixel text starts the text at bx + 38.
            // textY = by + (20-8)/2 = by + 6 for 8-pixel text.
            int textX = bx + (bw - font.width(label)) / 2;
            int textY = by + (bh - 8) / 2;
            graphics.text(font, label, textX, textY, COLOR_TEXT);

            // Slider progress bar
            DoubleSupplier progressSupplier = sliderProgress.get(aw);
            // Only sliders registered in init have an entry, so buttons draw no track.
            if (progressSupplier != null) {
                // Clamped to 0..1 so stored values outside the slider's range still draw within
                // the track.
                double progress = Math.max(0.0, Math.min(1.0, progressSupplier.getAsDouble()));
                int trackLeft = bx + 12;
                int trackRight = bx + bw - 12;
                // For a 200-wide slider, the track runs from bx+12 to bx+188 (176 px), and
                // progress 0.5 puts the handle at bx+100.
                int handleX = trackLeft + (int) Math.round((trackRight - trackLeft) * progress);
                graphics.fill(trackLeft, by + bh - 4, trackRight, by + bh - 3, COLOR_SLIDER_TRACK);
                graphics.fill(trackLeft, by + bh - 4, handleX, by + bh - 3, COLOR_ACCENT);
                // A 7-pixel-wide white handle centred on handleX, sitting on the bottom edge of
                // the widget.
                fillRoundedRect(graphics, handleX - 3, by + bh - 7, handleX + 4, by + bh, 3, 0xFFFFFFFF);
            }
        }
    }

    /**
     * Draws a rounded rectangle by combining axis-aligned fills.
     */
    private static void fillRoundedRect(GuiGraphicsExtractor graphics, int left, int top, int right, int bottom, int radius, int color) {
        // Three overlapping fills: a full-height band inset horizontally by radius, a full-width
        // band inset vertically by radius, and a rectangle inset by 1 pixel. Corner pixels outside
        // all three stay unpainted, giving a notched corner that deepens as radius grows.
        graphics.fill(left + radius, top, right - radius, bottom, color);
        graphics.fill(left, top + radius, right, bottom - radius, color);
        graphics.fill(left + 1, top + 1, right - 1, bottom - 1, color);
    }

    /**
     * The top and bottom edges fade between the two border colours in opposite directions. The
     * left edge is drawn brighter than the right.
     */
    private static void drawSoftSquareBorder(GuiGraphicsExtractor graphics, int left, int top, int right, int bottom) {
        graphics.fillGradient(left, top, right, top + 1, COLOR_CATEGORY_BORDER_TOP, COLOR_CATEGORY_BORDER_BOTTOM);
        graphics.fillGradient(left, bottom - 1, right, bottom, COLOR_CATEGORY_BORDER_BOTTOM, COLOR_CATEGORY_BORDER_TOP);
        graphics.fill(left, top, left + 1, bottom, 0x65FFFFFF);
        graphics.fill(right - 1, top, right, bottom, 0x35FFFFFF);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The background is drawn in extractRenderState
    }

    /**
     * Saves once more before returning to the parent, so closing persists the config even when no
     * option changed.
     */
    @Override
    public void onClose() {
        ConfigManager.saveConfig();
        minecraft.setScreen(parent);
    }
}
