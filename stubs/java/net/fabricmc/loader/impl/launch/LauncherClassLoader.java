// Stand-in for Fabric Loader's launcher: set as the JVM's system class loader, it defines the game's,
// the mods' and the stand-ins' classes itself (those found in class path folders) and passes each
// through the real Mixin transformer, so the mods' mixins are woven as in the game.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class LauncherClassLoader extends ClassLoader {

    private IMixinTransformer transformer;

    public LauncherClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                // The launcher itself, the JDK and every library in a jar stay with the parent.
                URL url = name.startsWith(getClass().getPackageName() + ".") ? null : getParent().getResource(name.replace('.', '/') + ".class");
                if (url == null || !"file".equals(url.getProtocol())) {
                    return super.loadClass(name, resolve);
                }
                byte[] bytes = read(url);
                if (transformer == null) {
                    boot();
                }
                bytes = transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    private void boot() {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (ModCandidate mod : ModCandidate.findAll(getParent())) {
            mod.mixins().forEach(Mixins::addConfiguration);
        }
        LauncherMixinService service = LauncherMixinService.instance;
        service.phases.accept(MixinEnvironment.Phase.INIT);
        service.phases.accept(MixinEnvironment.Phase.DEFAULT);
        transformer = service.transformer;
    }

    static byte[] read(URL url) throws ClassNotFoundException {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(url.toString(), e);
        }
    }
}
