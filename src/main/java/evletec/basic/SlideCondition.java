/*
 * Evaluates a condition by calling a public method of a Slider, chosen by name, with stored
 * argument values, and holds an alternative SlideTarget for callers to use. setSlider must be
 * called before callMethod, because the slider is the object the method is invoked on.
 */
package evletec.basic;

import java.lang.reflect.Method;

public class SlideCondition implements Dumpable {

    String uid = "";
    String casemethod = "";
    /**
     * Passed as the argument array to the invoked method, so its length and element types must fit
     * that method.
     */
    Object[] values = new Object[0];
    SlideTarget alternative = null;
    private Slider slider;

    public SlideCondition() {
    }

    // Constructor
    public SlideCondition(String uid, String casemethod, Object[] values) {
        this.uid = uid;
        this.casemethod = casemethod;
        this.values = values;
    }

    //Slider übergeben, nötig um die methode zu invoken
    public void setSlider(Slider slider) {
        this.slider = slider;
    }

    public Object load(Slider slider, String path, String filename) {
        System.out.println("load dump ::: " + path + " : " + filename );
        return DumpUtil.load(slider, path, filename);
    }

    public void save(String path) {
        UidCounter.register(uid);
        DumpUtil.save(this, path);
    }

    public boolean hasUID(String id) {
        return uid.equals(id);
    }

    public String toString() {
        return uid + "_" + casemethod;
    }

    // call case method
    public boolean callMethod() {

        // A null slider throws here, outside the try. A failure inside invoke, such as a wrong
        // argument count or types, a non-Boolean result or a null result being unboxed, prints
        // diagnostics and yields false.
        Class clazz = slider.getClass();
        Method[] m = clazz.getMethods();
        Method mt = getMethod(m);

        if (mt != null) {
            try {
                return (Boolean) mt.invoke(slider, values);
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("SlideCondition.callMethod() -> values.length = " + values.length + " >>> " + casemethod);
                for (int i = 0; i < values.length; i++) {
                    System.out.println("" + (values[i] == null ? null : values[i].getClass().getName()));
                }
                return false;
            }
        }
        // Reached when no public method has the name; the result is then false.
        System.out.println("SlideCondition.callMethod() -> Can't invoke method >>> " + casemethod);
        return false;
    }

    /**
     * Matches by name only and ignores parameter types, so with overloads the first one in
     * getMethods order wins, and that order is unspecified.
     */
    Method getMethod(Method[] m) {
        for (int i = 0; i < m.length; i++) {
            if (casemethod.equals(m[i].getName())) {
                return m[i];
            }
        }
        return null;
    }

    public SlideTarget getAlternative() {
        return alternative;
    }

    public void setAlternative(SlideTarget alternative) {
        this.alternative = alternative;
    }

    public String getCasemethod() {
        return casemethod;
    }

    public void setCasemethod(String casemethod) {
        this.casemethod = casemethod;
    }

    public String getUid() {
        return uid;
    }

    public Object[] getValues() {
        return values;
    }

    public void setValues(Object[] values) {
        this.values = values;
    }

    public String getUID() {
        return uid;
    }
}
