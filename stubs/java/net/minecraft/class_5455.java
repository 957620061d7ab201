// Stand-in for Minecraft's DynamicRegistryManager; the registries themselves are static (class_7923).
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
}
