// Stand-in for the game's launcher and Fabric Loader: creates the client, finds each mod through
// the fabric.mod.json files on the class path, runs their "client" entrypoints, keeps their
// "modmenu" ones, then plays the player's part from typed commands, one a line.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.imageio.ImageIO;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import org.lwjgl.glfw.GLFW;

/**
 * Acts as both launcher and Fabric Loader: the constructor makes the client and loads the mods,
 * then run() applies one typed command to that client and the kept Mod Menu entrypoints; unlike
 * Fabric Loader, a mod's client entrypoints run as soon as its file is read rather than after all
 * mods are found.
 */
public final class Main {
    public final Minecraft client;
    private final List<ModMenuApi> modMenuEntrypoints = new ArrayList<>();

    public Main(String[] args) throws Exception {
        int width = 427;
        int height = 240;
        // Only --width and --height are read, in pairs, and any other option throws, whereas the
        // game's launcher takes many more; a last option with no value is skipped.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--width" -> width = Integer.parseInt(args[i + 1]);
                case "--height" -> height = Integer.parseInt(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        client = new Minecraft(width, height);
        Enumeration<URL> modFiles = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (modFiles.hasMoreElements()) {
            URL modFile = modFiles.nextElement();
            JsonObject mod;
            try (Reader reader = new InputStreamReader(modFile.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            System.out.println("Loading mod " + mod.get("id").getAsString() + " from " + modFile);
            for (Object entrypoint : entrypoints(mod, "client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
            for (Object entrypoint : entrypoints(mod, "modmenu")) {
                modMenuEntrypoints.add((ModMenuApi) entrypoint);
            }
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String kind) throws Exception {
        List<Object> created = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all != null && all.has(kind)) {
            for (JsonElement name : all.getAsJsonArray(kind)) {
                // Each entrypoint must be a class-name string with a no-argument constructor;
                // Fabric also accepts objects with a value and an adapter, which fail here in
                // getAsString.
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }

    public static void main(String[] args) throws Exception {
        // The game's log shows the mods' INFO lines.
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        Main host = new Main(args);
        System.out.println("Client started. Commands: tick [N], key K, click X Y, scroll X Y AMOUNT, modmenu, "
                + "join, leave, fps N, screen, options, screenshot FILE [X Y], quit");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            if (!line.isBlank()) {
                System.out.println(host.run(line.trim()));
            }
        }
    }

    /** Runs one typed command and says what it did. */
    public String run(String line) throws IOException {
        String[] words = line.split("\\s+");
        Screen screen = client.screen;
        try {
            switch (words[0]) {
                case "tick" -> {
                    int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int i = 0; i < count; i++) {
                        client.tick();
                    }
                    return "ran " + count + " tick(s)";
                }
                case "key" -> {
                    String name = words[1].toLowerCase();
                    int key;
                    if (name.equals("escape")) {
                        key = GLFW.GLFW_KEY_ESCAPE;
                    } else if (name.length() == 1 && name.charAt(0) >= 'a' && name.charAt(0) <= 'z') {
                        // GLFW's letter keys have the codes of the capital letters.
                        key = Character.toUpperCase(name.charAt(0));
                    } else {
                        return "unknown key: " + words[1] + " (a letter or escape)";
                    }
                    if (screen != null) {
                        screen.keyPressed(key);
                        return "pressed " + name + " on the screen";
                    }
                    KeyMapping.click(key);
                    return "pressed " + name + " in the game";
                }
                case "click", "scroll" -> {
                    if (screen == null) {
                        return "no screen is open";
                    }
                    double x = Double.parseDouble(words[1]);
                    double y = Double.parseDouble(words[2]);
                    boolean taken = words[0].equals("click") ? screen.mouseClicked(x, y)
                            : screen.mouseScrolled(x, y, 0, Double.parseDouble(words[3]));
                    return words[0] + " at " + words[1] + " " + words[2] + (taken ? " taken" : " not taken");
                }
                case "modmenu" -> {
                    if (modMenuEntrypoints.isEmpty()) {
                        return "no mod has a Mod Menu config screen";
                    }
                    // Only the first factory is used, whereas Mod Menu lists every mod and opens
                    // the chosen one's screen.
                    client.setScreen(modMenuEntrypoints.get(0).getModConfigScreenFactory().create(screen));
                    return "opened the config screen from Mod Menu";
                }
                case "join" -> {
                    client.level = new ClientLevel();
                    return "joined a world";
                }
                case "leave" -> {
                    client.level = null;
                    return "left the world";
                }
                case "fps" -> {
                    client.setFps(Integer.parseInt(words[1]));
                    return "frame rate is now " + words[1];
                }
                case "screen" -> {
                    return describe(screen);
                }
                case "options" -> {
                    return String.join("\n", client.options.lines());
                }
                case "screenshot" -> {
                    if (screen == null) {
                        return "no screen is open";
                    }
                    int mouseX = words.length > 3 ? Integer.parseInt(words[2]) : -1;
                    int mouseY = words.length > 3 ? Integer.parseInt(words[3]) : -1;
                    GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(screen.width, screen.height);
                    screen.extractBackground(graphics, mouseX, mouseY, 0);
                    screen.extractRenderState(graphics, mouseX, mouseY, 0);
                    graphics.drawTooltip(client.font, mouseX, mouseY);
                    ImageIO.write(graphics.image(), "png", new File(words[1]));
                    return "saved " + words[1];
                }
                default -> {
                    return "unknown command: " + words[0];
                }
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException exception) {
            return "bad arguments: " + line;
        }
    }

    private static String describe(Screen screen) {
        if (screen == null) {
            return "no screen is open (in the game)";
        }
        StringBuilder text = new StringBuilder("screen: " + screen.getTitle().getString());
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget widget) {
                text.append(String.format("%n  %d,%d %dx%d %s %s \"%s\"", widget.getX(), widget.getY(),
                        widget.getWidth(), widget.getHeight(), widget.active ? "active" : "inactive",
                        widget.visible ? "visible" : "hidden", widget.getMessage().getString()));
            }
        }
        return text.toString();
    }
}
