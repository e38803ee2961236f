/*
 * Saves objects as UTF-8 XML through one shared XStream and loads them back. The custom
 * FieldConverter writes each object of the evletec and plugins packages field by field, using only
 * the fields that isWritten accepts. Both marshal and unmarshal walk those fields in the
 * subclass-first order that fields() builds, so element names line up. Fields of type Slider and
 * SliderListener are never written, so after reading, load calls setSlider. It walks collections,
 * maps, arrays and project objects, each once by identity, and sets every Slider-typed field to
 * the loaded Slider or the one passed in.
 */
package evletec.basic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.SunUnsafeReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Speichert und laedt die Objekte des Spiels als XML (XStream)
 */
public class DumpUtil {

    /**
     * Built once when the class is initialised and shared by every save and load call.
     */
    private static XStream xstream = createXStream();

    static XStream createXStream() {
        XStream xs = new XStream();
        // Allows the two project package trees, subpackages included ("**"), to be read back by
        // XStream's type permissions.
        xs.allowTypesByWildcard(new String[]{"evletec.**", "plugins.**"});
        // Project classes other than enums go through FieldConverter, so fields declared in JDK
        // superclasses are never reached.
        xs.registerConverter(new FieldConverter(xs), XStream.PRIORITY_NORMAL);
        return xs;
    }

    public static void save(Object o, String path) {
        // The file name is whatever o.toString() returns, so o must not be null and its string
        // must be usable as a file name.
        save(o, path, o.toString());
    }

    /**
     * Schreibt o nach path/filename.xml
     */
    public static void save(Object o, String path, String filename) {
        // Creates missing parent directories; an existing directory is fine, and the result is not
        // checked.
        new File(path).mkdirs();
        // UTF-8 is set explicitly here and in load, so a file reads back with the encoding it was
        // written in.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(path + "/" + filename + ".xml"), "UTF-8")) {
            xstream.toXML(o, out);
        } catch (Exception ex) {
            // Failures are only printed; the caller gets no exception and no return value.
            ex.printStackTrace();
        }
    }

    /**
     * Liest path/filename.xml; jedes Feld vom Typ Slider bekommt den geladenen Slider, sonst slider
     */
    public static Object load(Slider slider, String path, String filename) {
        File file = new File(path + "/" + filename + ".xml");
        // A missing file is not an error: it prints a message and returns null, which the
        // missingFileGivesNull test relies on.
        if (!file.exists()) {
            System.out.println("DumpUtil.load -> no file " + file);
            return null;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            Object o = xstream.fromXML(in);
            // If the root object is itself a Slider, the objects in the file get linked to it and
            // not to the argument. The identity set stops cycles and still visits objects that are
            // equal but distinct.
            setSlider(o, o instanceof Slider ? (Slider) o : slider, java.util.Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
            return o;
        } catch (Exception ex) {
            ex.printStackTrace();
            // A parse or reflection failure also gives null, so null does not tell a missing file
            // from a broken one.
            return null;
        }
    }

    static void setSlider(Object o, Slider slider, Set<Object> visited) throws IllegalAccessException {
        // Set.add returns false for an object already seen, which ends recursion on cycles such as
        // an object held in its own target's values.
        if (o == null || !visited.add(o)) {
            return;
        }
        if (o instanceof Collection) {
            for (Object element : (Collection<?>) o) {
                setSlider(element, slider, visited);
            }
        } else if (o instanceof Map) {
            setSlider(((Map<?, ?>) o).keySet(), slider, visited);
            setSlider(((Map<?, ?>) o).values(), slider, visited);
        } else if (o instanceof Object[]) {
            for (Object element : (Object[]) o) {
                setSlider(element, slider, visited);
            }
        } else if (isProjectClass(o.getClass())) {
            // Climbs superclasses only while they are project classes, so fields of JDK
            // superclasses are left untouched.
            for (Class<?> c = o.getClass(); isProjectClass(c); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    // Exact type match: a field declared as a supertype of Slider is not set.
                    // Slider fields are assigned, not descended into.
                    if (f.getType() == Slider.class) {
                        f.set(o, slider);
                    } else if (isWritten(f)) {
                        setSlider(f.get(o), slider, visited);
                    }
                }
            }
        }
    }

    static boolean isProjectClass(Class<?> c) {
        // Null-safe because callers pass getSuperclass(), which is null above Object.
        return c != null && (c.getName().startsWith("evletec.") || c.getName().startsWith("plugins."));
    }

    /**
     * Geschrieben werden Felder einfacher Typen, Strings, Arrays, Listen und Maps aus java.util
     * und Objekte dieses Projekts, nur nicht der laufende Slider und sein Listener
     */
    static boolean isWritten(Field f) {
        int mod = f.getModifiers();
        Class<?> type = f.getType();
        if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                || type == Slider.class || type == SliderListener.class) {
            return false;
        }
        // For example int, int[], String, Integer, Boolean, List and HashMap fields are written,
        // and so are project types. A field declared as Object or as java.awt.Rectangle is not.
        return type.isPrimitive() || type.isArray() || type == String.class
                || (type.getName().startsWith("java.lang.") && (Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class))
                || (type.getName().startsWith("java.util.") && (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)))
                || isProjectClass(type);
    }

    /**
     * Die geschriebenen Felder einer Klasse, die der Unterklasse zuerst
     */
    static ArrayList<Field> fields(Class<?> type) {
        ArrayList<Field> fields = new ArrayList<Field>();
        // Subclass fields come before superclass fields; a name declared in both appears twice,
        // and marshal separates the two with defined-in.
        for (Class<?> c = type; isProjectClass(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (isWritten(f)) {
                    // Made accessible here so that marshal and unmarshal can read and set private
                    // fields.
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /**
     * Schreibt die Objekte dieses Projekts Feld fuer Feld, auch die auf JDK-Klassen (JComponent)
     */
    static class FieldConverter implements Converter {

        XStream xs;
        /**
         * Fallback that allocates an object without running any constructor, for classes lacking a
         * no-argument one.
         */
        SunUnsafeReflectionProvider unsafe = new SunUnsafeReflectionProvider();

        FieldConverter(XStream xs) {
            this.xs = xs;
        }

        public boolean canConvert(Class type) {
            // Enums are left to XStream, because a new instance made here would not be one of the
            // enum's constants.
            return isProjectClass(type) && !type.isEnum();
        }

        public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
            Set<String> names = new HashSet<String>();
            try {
                // Each non-null field becomes a child element named after the field. Null fields
                // are omitted, so on load they keep their constructor values.
                for (Field f : fields(o.getClass())) {
                    Object value = f.get(o);
                    // Checked before the null test, so a null subclass field still claims its
                    // name. A later superclass field with the same name then gets defined-in, and
                    // a plain element always maps back to the subclass field.
                    boolean shadowed = !names.add(f.getName());
                    if (value == null) {
                        continue;
                    }
                    writer.startNode(f.getName());
                    if (shadowed) {
                        writer.addAttribute("defined-in", f.getDeclaringClass().getName());
                    }
                    // Marks values whose class differs from the declared type, such as an
                    // ArrayList in a List field, using XStream's alias. Primitive fields are
                    // skipped because their boxed values never equal int.class.
                    if (!f.getType().isPrimitive() && value.getClass() != f.getType()) {
                        writer.addAttribute("class", xs.getMapper().serializedClass(value.getClass()));
                    }
                    // Goes through XStream's reference handling, so an object met twice is written
                    // once and later points back to it.
                    context.convertAnother(value);
                    writer.endNode();
                }
            } catch (IllegalAccessException ex) {
                // Wrapped because the Converter methods cannot throw checked exceptions; save
                // catches it and prints it.
                throw new RuntimeException(ex);
            }
        }

        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            Class<?> type = context.getRequiredType();
            // Created before any child is read, so fields with no element keep the values the
            // constructor set.
            Object o = newInstance(type);
            ArrayList<Field> fields = fields(type);
            try {
                while (reader.hasMoreChildren()) {
                    reader.moveDown();
                    String definedIn = reader.getAttribute("defined-in");
                    for (Field f : fields) {
                        // The first field with the element's name wins, matching marshal's
                        // subclass-first order; an element matching no field is skipped.
                        if (f.getName().equals(reader.getNodeName())
                                && (definedIn == null || definedIn.equals(f.getDeclaringClass().getName()))) {
                            String c = reader.getAttribute("class");
                            Class<?> valueType = c == null ? f.getType() : xs.getMapper().realClass(c);
                            f.set(o, context.convertAnother(o, valueType));
                            break;
                        }
                    }
                    // Must pair with moveDown even when no field matched, or the reader would lose
                    // its place in the tree.
                    reader.moveUp();
                }
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
            return o;
        }

        /**
         * Mit dem Konstruktor ohne Argumente, wo es ihn gibt, damit nicht geschriebene Felder ihre Startwerte haben
         */
        Object newInstance(Class<?> type) {
            try {
                // A no-argument constructor of any visibility is used so that unwritten fields
                // keep their start values; without one, the Unsafe provider allocates the object
                // with no constructor run.
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (NoSuchMethodException ex) {
                return unsafe.newInstance(type);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}
