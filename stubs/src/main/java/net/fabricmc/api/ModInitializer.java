// Stand-in for Fabric's ModInitializer: a mod's "main" entrypoint, run once as the game starts.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
