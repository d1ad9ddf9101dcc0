/*
 * Gives each subclass a deep copy by writing the object to an in-memory byte stream with Java
 * serialization and reading it back, so nested arrays and objects come back as new instances
 * rather than shared references.
 */
package com.evdevel.gdx.core.editor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class CloneableObject implements Cloneable, Serializable
{
    private static final long serialVersionUID = -5130740370344191784L;

    
    public CloneableObject clone() {
        CloneableObject object = null;
        try {
            // 写入字节流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            oos.close();
            // 分配内存，写入原始对象，生成新对象
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 返回生成的新对象
            Object o = ois.readObject();
            ois.close();
            object = (CloneableObject) o;
        } catch (Exception e) {
            // Any failure, such as a field whose type is not Serializable, is printed and turns
            // into a null result, so callers of clone must check for null.
            e.printStackTrace();
            object = null;
        }
        return object;
    }
}
