/*
 * Tallies, per class name, how many heap objects belong to classes whose names look like broadcast
 * receivers, using one process-wide instance. Each record method works out a class name and size
 * from its input and passes them to tryAddGivenName, which counts names already known and admits
 * new ones only if they match the receiver pattern. getReport then renders the map, and clear or
 * disable empties it.
 */
package com.alletec.core.perflib;

import android.text.TextUtils;

import com.alletec.core.ProbeLog;
import com.alletec.core.annotations.NonNull;
import com.squareup.haha.perflib.Type;
import com.squareup.haha.trove.THashMap;
import com.squareup.haha.trove.TObjectProcedure;

public class GivenNameAnalyzer
{
    /**
     * Keyed by full class name; each value keeps the size seen when the name was first added, plus
     * a running count.
     */
    public final THashMap<String, GivenNameInstance> givenNameInstances = new THashMap<>();
    private String receiverName = "receiver";
    private String receiverPrefix = "receiver$";
    private boolean analysisFromParse = true;

    private GivenNameAnalyzer()
    {

    }

    public static GivenNameAnalyzer getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public String getReceiverName()
    {
        return receiverName;
    }

    public void setReceiverName(String receiverName)
    {
        this.receiverName = receiverName;
    }

    /**
     * Returns true when the name was counted. Boxed primitive names are always skipped. A name
     * already in the map is counted again without re-checking the pattern, and an unknown name is
     * added with count one only if isReceiverName accepts it.
     */
    private boolean tryAddGivenName(String typeName, long size)
    {
        if (TextUtils.isEmpty(typeName))
        {
            return false;
        }

        if (null == givenNameInstances)
        {
            return false;
        }

        if (!InstanceCounter.BOXED_CLASS_NAMES.contains(typeName))
        {
            if (givenNameInstances.containsKey(typeName))
            {
                GivenNameInstance giveNameInstance = givenNameInstances.get(typeName);
                giveNameInstance.count++;
            }
            else if (isReceiverName(typeName))
            {
                addGivenName(typeName, size);
            }
            else
            {
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean isReceiverName(String name)
    {
        if (TextUtils.isEmpty(name))
        {
            return false;
        }
        // The comparison uses the lowercased name, e.g. "com.app.NetReceiver" ends with
        // "receiver", and "Outer$receiver$1" contains the prefix.
        return name.toLowerCase().endsWith(receiverName) || name.toLowerCase().contains(receiverPrefix);
    }

    private void addGivenName(String name, long size)
    {
        GivenNameInstance giveNameInstance = new GivenNameInstance();
        giveNameInstance.count = 1;
        giveNameInstance.size = size;
        giveNameInstance.className = name;
        givenNameInstances.put(name, giveNameInstance);
    }

    public void recordClassObject(long id, ClassObject clazz)
    {
        if (clazz == null)
        {
            return;
        }
        String typeName = clazz.getClassName();
        long size = clazz.getInstanceSize();
        tryAddGivenName(typeName, size);
    }

    public void recordFieldValue(long id, FieldReference ref, HeapGraph graph)
    {
        if (ref == null)
        {
            return;
        }

        String typeName = ref.getName(graph);
        // Field references supply no size, so an entry first added from here records zero.
        tryAddGivenName(typeName, 0);
    }

    public void recordInstance(long id, long value, @NonNull Heap heap, long size)
    {
        // The value argument is treated as a class id and looked up in the current heap graph, and
        // the recorded size is that class's instance size.
        ClassObject classObject = HeapGraphFactory.getHeapGraph().findClassObject(value);
        if (classObject == null)
        {
            return;
        }

        final String typeName = classObject.getClassName();
        final long instancesize = classObject.getInstanceSize();

        tryAddGivenName(typeName, instancesize);
    }

    public void recordPrimitiveArray(long id, Type type)
    {
        // Primitive arrays are resolved through the array class named for their element type.
        ClassObject classObject = HeapGraphFactory.getHeapGraph().findClassObjectByName(Type.getClassNameOfPrimitiveArray(type));
        if (classObject == null)
        {
            return;
        }

        final long size = classObject.getInstanceSize();
        final String typeName = classObject.getClassName();
        tryAddGivenName(typeName, size);
    }

    public void clear()
    {
        givenNameInstances.clear();
    }

    public void disable()
    {
        clear();
        // Recording isn't gated by this flag; it only changes the report header.
        analysisFromParse = false;
    }

    public void recordHeapObject(Instance heapObject)
    {
        if (heapObject == null)
        {
            return;
        }

        // Unlike the class-based paths, the size here is the object's own byte size.
        long size = heapObject.getByteSize();

        if (heapObject.getClassObject() == null)
        {
            return;
        }
        String typeName = heapObject.getClassObject().getClassName();
        if (TextUtils.isEmpty(typeName))
        {
            return;
        }

        tryAddGivenName(typeName, size);
    }

    public String getReport()
    {
        // An empty map yields a fixed message instead of a header.
        if (givenNameInstances == null || givenNameInstances.size() == 0)
        {
            return "not find great many instances result";
        }

        final StringBuilder builder = new StringBuilder();
        builder.append("givenNameMap:");
        builder.append(" analysisFromParse:");
        builder.append(analysisFromParse);
        builder.append("\n");

        givenNameInstances.forEachValue(new TObjectProcedure<GivenNameInstance>()
        {
            @Override
            public boolean execute(GivenNameInstance giveNameInstance)
            {
                builder.append("*").append(giveNameInstance.className).append(" size=").append(giveNameInstance.size).append(" count=").append(giveNameInstance.count).append("\n");
                ProbeLog.append("givenNameInstance " + giveNameInstance.className + " size=" + giveNameInstance.size + " count=" + giveNameInstance.count);
                return true;// 必须有返回否则只执行一次
            }
        });

        return builder.toString();
    }

    public class GivenNameInstance
    {
        public int count;
        public long size;
        public String className;

        /**
         * For example, size 24 and count 3 give 72.
         */
        public long getTotalSize()
        {
            return size * count;
        }

        public int getCount()
        {
            return count;
        }
    }

    private static class SingletonHolder
    {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static GivenNameAnalyzer INSTANCE = new GivenNameAnalyzer();
    }
}
