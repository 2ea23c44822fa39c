// Stand-in for one of Minecraft's game options: a name and the value last set.
package net.minecraft.client;

public final class OptionInstance<T> {
    private final String name;
    private T value;

    OptionInstance(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    /** The line of options.txt. */
    @Override
    public String toString() {
        return name + ":" + value;
    }
}
