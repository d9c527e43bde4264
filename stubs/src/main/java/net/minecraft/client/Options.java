// Stand-in for Minecraft's client Options: only the simulation distance (chunks, default 12).
package net.minecraft.client;

public final class Options {

    private final OptionInstance<Integer> simulationDistance = new OptionInstance<>(12);

    public OptionInstance<Integer> simulationDistance() {
        return simulationDistance;
    }
}
