/*
 * Replaces the platform's DexFile class listing for every DexFile, whatever the cookie. It returns
 * the ARouter route classes found on the JVM classpath, from both directories and jars. The names
 * come back sorted and without duplicates, since a TreeSet collects them.
 */
package com.galravex.example.host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;

/**
 * The host's part (a device lists its dex): lets ARouter's route scan find the route tables generated at build time
 * (com.alibaba.android.arouter.routes.*) on the JVM, where Robolectric's DexFile natives list nothing.
 */
@Implements(DexFile.class)
public class ShadowRouteDexFile extends ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes/";

    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        TreeSet<String> names = new TreeSet<>();
        try {
            // Each classpath root that holds the package gives one URL, for example a build output
            // directory and a jar.
            Enumeration<URL> urls = ShadowRouteDexFile.class.getClassLoader().getResources(ROUTES);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // Only direct children of the directory are read, and a null from listFiles
                    // counts as empty; the jar branch matches entries at any depth under the
                    // prefix.
                    File[] files = new File(url.toURI()).listFiles();
                    for (File f : files == null ? new File[0] : files) {
                        if (f.getName().endsWith(".class")) names.add(toClassName(ROUTES + f.getName()));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String e = entries.nextElement().getName();
                        if (e.startsWith(ROUTES) && e.endsWith(".class")) names.add(toClassName(e));
                    }
                }
            }
        } catch (Exception e) {
            // Any I/O or URI failure stops the whole listing instead of returning part of it.
            throw new RuntimeException(e);
        }
        return names.toArray(new String[0]);
    }

    private static String toClassName(String entry) {
        // Drops the six characters of ".class" and turns slashes into dots, so
        // com/alibaba/android/arouter/routes/Foo.class becomes
        // com.alibaba.android.arouter.routes.Foo.
        return entry.substring(0, entry.length() - 6).replace('/', '.');
    }
}
