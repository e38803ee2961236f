/*
 * A deferred call on a Slider: it names a public Slider method and holds the argument array to
 * pass, optionally guarded by a SlideCondition. callMethod finds the method by name through
 * reflection and invokes it on the slider. When the condition fails, it delegates to the
 * condition's alternative target instead. The slider is set through setSlider, load or the first
 * callMethod(Slider) call, and setSlider passes it on to the condition.
 */
package evletec.basic;

import java.lang.reflect.Method;

public class SlideTarget implements Dumpable{
    
    String uid = "";
    String uidOfTarget = "";
    String invokemethod = "";
    SlideCondition condition = null;
    /**
     * Passed unchanged to Method.invoke, so the count and types must fit the method. For example,
     * invokemethod updateSlide with values {"t1", 5, "s2"} calls updateSlide("t1", 5, "s2"), with
     * the Integer unboxed to int.
     */
    Object[]  values = new Object [0];
    private Slider slider;
    
    public SlideTarget(String uid,String uidOfTarget,String invokemethod,Object[] val) {
        this.uid = uid;
        this.uidOfTarget = uidOfTarget;
        this.invokemethod = invokemethod;
        setValues(val);
    }

    public SlideTarget(String uid) {
        this.uid = uid;
    }

    public SlideTarget() {
    }
    
    public void setSlider(Slider _slider){
        // A null slider is only logged, and any slider set before stays in place.
        if (_slider == null){
            System.out.println("Slider is null");
        } else {
            this.slider = _slider;
            if (condition != null){
                condition.setSlider(slider);
            }
            System.out.println("SlideTarget " + uid + " has Slider " + slider.getUID());
        }
    }
    
    public String getUID(){
        return uid;
    }
    
    public String getUIDOfTarget(){
        return uidOfTarget;
    }
    
    /** Argumente fuer den Methodenaufruf */
    public void setValues(Object[] val){
        values = val;
    }
    
    public Object[] getValues(){
        return values;
    }
    
    /** Name der aufzurufenden Methode im Slider */ 
    public void setInvokeMethod(String invokemethod){
        this.invokemethod = invokemethod;
    }
    
    /** Name der aufzurufenden Methode im Slider */ 
    public String getInvokeMethod(){
        return invokemethod;
    }

    public Object load(Slider slider,String path,String filename){
        System.out.println("load dump ::: " + path + " : " + filename);
        setSlider(slider);
        return DumpUtil.load(slider,path,filename);
    }

    public void save(String path){
        UidCounter.register(uid);
        DumpUtil.save(this, path);
    }
    
    public boolean hasUID(String id){
        return uid.equals(id);
    }
    
    public String toString(){
        return uid + "_" + uidOfTarget + "_" + invokemethod;
    }
    
    public SlideCondition getCondition(){
        return this.condition;
    }
    
    public void setCondition(SlideCondition condition){
        this.condition = condition;
    }
    
    /** Ruft die Methode invokemethod per Reflection am Slider auf
     */
    public boolean callMethod(){
        // Uses the slider stored earlier; when none is stored, callMethod(Slider) receives null.
        return callMethod(slider);
    }

    /** Ruft die Methode invokemethod per Reflection am Slider auf,
     * bei nicht erfuellter Bedingung die Alternative
     */
    public boolean callMethod(Slider _slider){
        System.out.println(uid + " -> callMethod " + invokemethod);
        // A slider stored earlier takes precedence; the argument is only used when none is set
        // yet.
        if (slider == null){
            setSlider(_slider);
        }
        Class clazz = this.slider.getClass();
        Method[] m = clazz.getMethods();
            Method mt = getMethod(m);
            if (mt != null){
                try {
                    // The condition is evaluated only after the method is found, and the
                    // alternative target runs with this target's slider.
                    if (condition == null || condition.callMethod()){
                        mt.invoke(this.slider,values);
                        return true;
                    } else {
                        if (condition.getAlternative() == null){
                            return false;
                        } else {
                            return condition.getAlternative().callMethod(slider);
                        }
                    }
                } catch (Exception ex) {
                    // Reflection failures, including wrong argument counts or types, are logged
                    // with each argument's class and reported as false.
                    ex.printStackTrace();
                    System.out.println("SlideTarget.callMethod() -> values.length = " + values.length + " >>> " + invokemethod);
                    for (int i = 0; i < values.length; i++){
                        System.out.println("" + values[i].getClass().getName());
                    }
                    return false;
                }
            } else {    
                System.out.println("SlideTarget.callMethod() -> Can't invoke method >>> " + invokemethod);
                return false;
            }
    }
    
    /**
     * Matches by name only against Class.getMethods, which lists public and inherited methods.
     * With overloads, the first one in that array is taken.
     */
    Method getMethod(Method[] m){
        for (int i = 0; i < m.length; i++){
            if (invokemethod.equals(m[i].getName())){
                return m[i];
            }
        }
        return null;
    }
}
