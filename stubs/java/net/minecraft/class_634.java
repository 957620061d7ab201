// Stand-in for Minecraft's ClientPlayNetworkHandler, connected to the integrated server.
package net.minecraft;

public class class_634 {

    private final class_1132 server;

    public class_634(class_1132 server) {
        this.server = server;
    }

    public class_10286 method_64899() {
        return server.method_3772();
    }
}
