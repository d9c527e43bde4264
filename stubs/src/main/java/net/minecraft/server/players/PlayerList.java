// Stand-in for Minecraft's PlayerList: the server's simulation distance in chunks (10 unless set).
package net.minecraft.server.players;

public class PlayerList {

    private int simulationDistance = 10;

    public int getSimulationDistance() {
        return simulationDistance;
    }

    public void setSimulationDistance(int chunks) {
        this.simulationDistance = chunks;
    }
}
