// Stand-in for Minecraft's client: its options, whether it runs a singleplayer server (no by
// default) and the level it shows (null by default); tests set the last two.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;

public final class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public ClientLevel level;
    private boolean singleplayerServer;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(boolean singleplayerServer) {
        this.singleplayerServer = singleplayerServer;
    }
}
