/*
 * Wraps a slide object path so list widgets show its name, read through DialogUtil, while the path
 * and its UID stay reachable.
 */
package evletec.editor;

import evletec.basic.DialogUtil;
import evletec.basic.SlideObjectPath;

class SlideObjectPathWrapper{
    SlideObjectPath path;
    public SlideObjectPathWrapper(SlideObjectPath _path){
        path=_path;
    }
    public String getUID(){
        return path.getUID();
    }
    public SlideObjectPath getSlideObjectPath(){
        return path;
    }
    public String toString(){
        return DialogUtil.getDialog(path.getName());
    }
}
