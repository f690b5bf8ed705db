/*
 * Counts heap-dump objects per class name while a dump is parsed, and uses RecordCallback to tell
 * the parser which objects to keep. Each record call resolves the class, skips objects whose id or
 * class id is marked excluded, then counts the name in givenNameMap. The first INSTANCE_LIMIT
 * objects of a name get onRecorded, while later ones only raise the matching entry in
 * abandonedInstanceMap. Every path except that over-limit case calls onRecorded.
 * buildAbandonedReport turns the abandoned entries into text.
 */
package com.alletec.core.perflib;

import android.content.Context;

import com.alletec.core.ProbeLog;
import com.alletec.core.annotations.NonNull;
import com.squareup.haha.perflib.Type;
import com.squareup.haha.trove.THashMap;
import com.squareup.haha.trove.TLongObjectHashMap;
import com.squareup.haha.trove.TObjectProcedure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class InstanceCounter
{
    /**
     * Objects of these wrapper types are passed on without being counted when their class has a
     * positive instance size.
     */
    public static final Set<String> BOXED_CLASS_NAMES = new HashSet<String>(Arrays.asList(
            Boolean.class.getName(),
            Character.class.getName(),
            Float.class.getName(),
            Double.class.getName(),
            Byte.class.getName(),
            Short.class.getName(),
            Integer.class.getName(),
            Long.class.getName()));
    /**
     * Per class name: how many objects were seen, and the id of the last one still within the
     * limit.
     */
    public final HashMap<String, ObjectCount> givenNameMap = new HashMap<>();
    public final THashMap<String, AbandonedInstance> pendingInstanceMap = new THashMap<>();
    public final THashMap<String, AbandonedInstance> abandonedInstanceMap = new THashMap<>();
    /**
     * In both exclusion tables an id counts as excluded only when it maps to 1; an absent id or
     * any other value is not excluded.
     */
    public final TLongObjectHashMap<Integer> excludedObjectIds = new TLongObjectHashMap<>();
    public final TLongObjectHashMap<Integer> excludedClassIds = new TLongObjectHashMap<>();
    /**
     * Once a type has been counted this many times, further instances of it are no longer
     * passed to the callback but are tallied in the abandoned map.
     */
    private static final int INSTANCE_LIMIT = 8000;
    private static final int LARGE_LIMIT = 30000;
    private static InstanceCounter instance = null;
    private String report;
    private ArrayList<ClassInstance> instances = new ArrayList<>();
    private int count = 0;
    private Context context;

    private InstanceCounter()
    {

    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public static synchronized InstanceCounter getInstance()
    {
        // Creation happens under the class lock, so concurrent first calls share one instance.
        if (null == instance)
        {
            instance = new InstanceCounter();
        }
        return instance;
    }

    public long identity(long value)
    {
        return value;
    }

    public void recordInstance(long values, long classId, @NonNull final Heap heap, long id, @NonNull RecordCallback callback)
    {
        // classId is looked up in the current heap graph, and an unknown class is passed on
        // without counting.
        ClassObject classObject = HeapGraphFactory.getHeapGraph().findClassObject(classId);
        if (classObject == null)
        {
            callback.onRecorded();
            return;
        }

        final String typeName = classObject.getClassName();
        final long size = classObject.getInstanceSize();

        if (classObject != null)
        {
            // The values argument serves as this object's id for the exclusion check and for
            // ObjectCount.id.
            long instanceId = values;
            Integer isExcludedObject = excludedObjectIds.get(instanceId);
            if ((isExcludedObject != null && isExcludedObject == 1))
            {
                callback.onRecorded();
                return;
            }

            // Class exclusion is checked only here; recordPrimitiveArray checks object ids alone.
            isExcludedObject = excludedClassIds.get(classId);
            if ((isExcludedObject != null && isExcludedObject == 1))
            {
                callback.onRecorded();
                return;
            }

            if (size > 0 && BOXED_CLASS_NAMES.contains(typeName))
            {
                callback.onRecorded();
            }
            else if (givenNameMap.containsKey(typeName))
            {
                ObjectCount objectCount = givenNameMap.get(typeName);
                objectCount.count++;
                // With the limit at 8000, the 8000th object is still passed on, the 8001st creates
                // an abandoned entry with count 1, and the 8005th sets it to 5; ObjectCount.id
                // stays at the 8000th object's id.
                if (objectCount.count <= INSTANCE_LIMIT)
                {
                    objectCount.id = instanceId;
                    callback.onRecorded();
                }
                else
                {
                    if (abandonedInstanceMap.containsKey(typeName))
                    {
                        AbandonedInstance abandonedInstance = abandonedInstanceMap.get(typeName);
                        // The count is assigned rather than incremented, so the entry always
                        // equals total seen minus the limit.
                        abandonedInstance.count = objectCount.count - INSTANCE_LIMIT;
                    }
                    else
                    {
                        AbandonedInstance abandonedInstance = new AbandonedInstance();
                        abandonedInstance.count = objectCount.count - INSTANCE_LIMIT;
                        // Size is taken once, when the entry is created.
                        abandonedInstance.size = classObject.getInstanceSize();
                        abandonedInstance.className = typeName;
                        abandonedInstanceMap.put(typeName, abandonedInstance);
                    }
                }
            }
            else
            {

                ObjectCount objectCount = new ObjectCount();
                objectCount.id = instanceId;
                objectCount.count = 1;
                givenNameMap.put(typeName, objectCount);
                callback.onRecorded();
            }
        }

    }

    public void recordPrimitiveArray(long id, Type type, @NonNull RecordCallback callback)
    {
        // Primitive arrays are keyed by the array class name for their element type, so all arrays
        // of one element type share a count whatever their length.
        ClassObject classObject = HeapGraphFactory.getHeapGraph().findClassObjectByName(Type.getClassNameOfPrimitiveArray(type));
        if (classObject == null)
        {
            callback.onRecorded();
            return;
        }

        if (classObject != null)
        {
            String arrayClassName = classObject.getClassName();
            long instanceSize = classObject.getInstanceSize();

            // The id is checked against excludedObjectIds only; there is no class-id check on this
            // path.
            Integer isExcludedObject = excludedObjectIds.get(id);
            if ((isExcludedObject != null && isExcludedObject == 1))
            {
                callback.onRecorded();
                return;
            }

            if (instanceSize > 0 && BOXED_CLASS_NAMES.contains(arrayClassName))
            {
                callback.onRecorded();
            }
            else if (givenNameMap.containsKey(arrayClassName))
            {
                ObjectCount objectCount = givenNameMap.get(arrayClassName);
                objectCount.count += 1;
                if (objectCount.count <= INSTANCE_LIMIT)
                {
                    objectCount.id = id;
                    callback.onRecorded();
                }
                else
                {
                    if (abandonedInstanceMap.containsKey(arrayClassName))
                    {
                        AbandonedInstance abandonedInstance = abandonedInstanceMap.get(arrayClassName);
                        abandonedInstance.count = objectCount.count - INSTANCE_LIMIT;
                    }
                    else
                    {
                        AbandonedInstance abandonedInstance = new AbandonedInstance();
                        abandonedInstance.count = objectCount.count - INSTANCE_LIMIT;
                        abandonedInstance.size = classObject.getInstanceSize();
                        abandonedInstance.className = arrayClassName;
                        abandonedInstanceMap.put(arrayClassName, abandonedInstance);
                    }
                }
            }
            else
            {
                ObjectCount objectCount = new ObjectCount();
                objectCount.id = id;
                objectCount.count = 1;
                givenNameMap.put(arrayClassName, objectCount);
                callback.onRecorded();
            }
        }
    }

    public String buildAbandonedReport()
    {
        // report is a field so the anonymous procedure below can append to it, since Java doesn't
        // allow reassigning a captured local. It is reset on each call so entries don't pile up
        // across reports.
        report = "\n*\n";
        if (abandonedInstanceMap.size() == 0)
        {
            report += "abandonedInstanceMap is empty!\n";
            ProbeLog.append("abandonedInstanceMap is empty!");
        }

        abandonedInstanceMap.forEachValue(new TObjectProcedure<AbandonedInstance>()
        {
            @Override
            public boolean execute(AbandonedInstance abandonedInstance)
            {
                report += "AbandonedInstance " + abandonedInstance.className + " size=" + abandonedInstance.size + " count=" + abandonedInstance.count + "\n";
                ProbeLog.append("AbandonedInstance " + abandonedInstance.className + " size=" + abandonedInstance.size + " count=" + abandonedInstance.count);
                // Returning true keeps forEachValue going over all entries.
                return true;
            }
        });

        return report;
    }

    public interface RecordCallback
    {
        /**
         * Called when the parser should keep the object just offered.
         */
        void onRecorded();
    }

    public class ObjectCount
    {
        public int count;
        public long id;
    }

    public class AbandonedInstance
    {
        int count;
        long size;
        String className;

        public long getTotalSize()
        {
            // For example, size 16 and count 5 give 80.
            return size * count;
        }

        public int getCount()
        {
            return count;
        }
    }
}
