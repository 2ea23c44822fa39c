// Stand-in for Minecraft's Options: the game options that the mod sets, with the game's usual
// defaults; save writes them all to options.txt in the game folder.
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ParticleStatus;
import org.apache.logging.log4j.LogManager;

public class Options {
    private final List<OptionInstance<?>> all = new ArrayList<>();

    private final OptionInstance<ParticleStatus> particles = add("particles", ParticleStatus.ALL);
    private final OptionInstance<CloudStatus> cloudStatus = add("cloudStatus", CloudStatus.FANCY);
    private final OptionInstance<Boolean> cutoutLeaves = add("cutoutLeaves", true);
    private final OptionInstance<Boolean> vignette = add("vignette", true);
    private final OptionInstance<Boolean> entityShadows = add("entityShadows", true);
    private final OptionInstance<Boolean> ambientOcclusion = add("ambientOcclusion", true);
    private final OptionInstance<Integer> biomeBlendRadius = add("biomeBlendRadius", 2);
    private final OptionInstance<Double> gamma = add("gamma", 0.5);
    private final OptionInstance<Integer> framerateLimit = add("framerateLimit", 120);
    private final OptionInstance<Integer> guiScale = add("guiScale", 0);
    private final OptionInstance<Integer> renderDistance = add("renderDistance", 12);
    private final OptionInstance<Integer> simulationDistance = add("simulationDistance", 12);
    private final OptionInstance<Double> entityDistanceScaling = add("entityDistanceScaling", 1.0);
    private final OptionInstance<PrioritizeChunkUpdates> prioritizeChunkUpdates = add("prioritizeChunkUpdates", PrioritizeChunkUpdates.NONE);
    private final OptionInstance<Boolean> enableVsync = add("enableVsync", true);
    private final OptionInstance<Integer> mipmapLevels = add("mipmapLevels", 4);
    private final OptionInstance<Integer> maxAnisotropyBit = add("maxAnisotropyBit", 0);
    private final OptionInstance<Boolean> improvedTransparency = add("improvedTransparency", false);
    private final OptionInstance<Double> chunkSectionFadeInTime = add("chunkSectionFadeInTime", 0.75);

    private <T> OptionInstance<T> add(String name, T value) {
        OptionInstance<T> option = new OptionInstance<>(name, value);
        all.add(option);
        return option;
    }

    public OptionInstance<ParticleStatus> particles() { return particles; }
    public OptionInstance<CloudStatus> cloudStatus() { return cloudStatus; }
    public OptionInstance<Boolean> cutoutLeaves() { return cutoutLeaves; }
    public OptionInstance<Boolean> vignette() { return vignette; }
    public OptionInstance<Boolean> entityShadows() { return entityShadows; }
    public OptionInstance<Boolean> ambientOcclusion() { return ambientOcclusion; }
    public OptionInstance<Integer> biomeBlendRadius() { return biomeBlendRadius; }
    public OptionInstance<Double> gamma() { return gamma; }
    public OptionInstance<Integer> framerateLimit() { return framerateLimit; }
    public OptionInstance<Integer> guiScale() { return guiScale; }
    public OptionInstance<Integer> renderDistance() { return renderDistance; }
    public OptionInstance<Integer> simulationDistance() { return simulationDistance; }
    public OptionInstance<Double> entityDistanceScaling() { return entityDistanceScaling; }
    public OptionInstance<PrioritizeChunkUpdates> prioritizeChunkUpdates() { return prioritizeChunkUpdates; }
    public OptionInstance<Boolean> enableVsync() { return enableVsync; }
    public OptionInstance<Integer> mipmapLevels() { return mipmapLevels; }
    public OptionInstance<Integer> maxAnisotropyBit() { return maxAnisotropyBit; }
    public OptionInstance<Boolean> improvedTransparency() { return improvedTransparency; }
    public OptionInstance<Double> chunkSectionFadeInTime() { return chunkSectionFadeInTime; }

    /** Every option as a name:value line. */
    public List<String> lines() {
        return all.stream().map(OptionInstance::toString).toList();
    }

    public void save() {
        try {
            // This stub writes only these options, to options.txt in the working directory.
            // Minecraft's Options writes every game option to the options.txt in its game
            // directory.
            Files.write(Path.of("options.txt"), lines());
        } catch (IOException exception) {
            LogManager.getLogger().error("Failed to save options", exception);
        }
    }
}
