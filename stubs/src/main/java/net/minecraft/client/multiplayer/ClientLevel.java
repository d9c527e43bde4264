// Stand-in for Minecraft's ClientLevel: only the simulation distance the server reported.
package net.minecraft.client.multiplayer;

public final class ClientLevel {

    private final int serverSimulationDistance;

    public ClientLevel(int serverSimulationDistance) {
        this.serverSimulationDistance = serverSimulationDistance;
    }

    public int getServerSimulationDistance() {
        return serverSimulationDistance;
    }
}
