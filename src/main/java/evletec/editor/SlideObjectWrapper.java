/*
 * Wraps a slide object so combo boxes show its name through DialogUtil, while keeping the object
 * and its UID reachable.
 */
package evletec.editor;

import evletec.basic.DialogUtil;
import evletec.basic.SlideObject;

class SlideObjectWrapper{
    SlideObject so;
    SlideObjectWrapper(SlideObject so){
        this.so=so;
    }
    public String toString(){
        return DialogUtil.getDialog( so.getName() );
    }
    public String getUID(){
        return so.getUID();
    }
    public SlideObject getSlideObject(){ return so; }
}
