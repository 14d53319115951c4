/*
 * Checks that every int field of R's nested classes names a resource aapt actually packaged, by
 * building an APK from the manifest and res folder and searching aapt's full resource dump for a
 * "0xID kind/name:" entry per field.
 */
package com.zaltelio.bannyloonytoon;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Scanner;
import org.junit.Test;

public class RTest {
    @Test
    public void everyIdNamesItsPackagedResource() throws Exception {
        Process aapt = new ProcessBuilder("sh", "-c", "aapt package -f -M src/main/AndroidManifest.xml -S src/main/res"
                + " -F target/app.apk && aapt dump resources target/app.apk")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Dropping the package prefix and mapping dots to underscores makes dump names match R
        // field names.
        String table = new Scanner(aapt.getInputStream()).useDelimiter("\\A").next()
                .replace(R.class.getPackage().getName() + ":", "").replace('.', '_');
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                if (field.getType() != int.class) continue;
                String kind = type.getSimpleName(), name = field.getName();
                int id = field.getInt(null), split = name.indexOf('_');
                if (type == R.styleable.class) {
                    // A styleable int is an index into the array named before its first
                    // underscore, so Foo_bar reads Foo[id] and is checked as attr/bar.
                    id = ((int[]) type.getField(name.substring(0, split)).get(null))[id];
                    kind = "attr";
                    name = name.substring(split + 1);
                }
                assertTrue(field.getName(), table.contains(String.format("0x%08x %s/%s:", id, kind, name)));
            }
        }
    }
}
