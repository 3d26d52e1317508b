/*
 * Renders any object into a StringBuffer, giving arrays a bracketed, comma-separated form and
 * recursing into nested object arrays. appendObject picks a helper by runtime type: null prints as
 * null, non-arrays use toString, each primitive array type has its own loop, and object arrays go
 * through appendArray. The caller's map tracks the object arrays currently being printed. A
 * self-referencing array therefore prints ... instead of recursing forever.
 */
package unnamed;

import java.util.Map;

public final class ObjectFormatter {
    /**
     * True for null or a zero-length string; a string holding only spaces is not empty.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void appendObject(StringBuffer sb, Object o, Map map) {
        if(o == null) {
            sb.append("null");
        } else if(!o.getClass().isArray()) {
            // A throwing toString does not stop formatting: the error goes to standard error, and
            // the placeholder [FAILED toString()] is appended in its place.
            try {
                sb.append(o.toString());
            } catch(Throwable t) {
                System.err.println("Failed toString() invocation on an object of type [" + o.getClass().getName() + "]");
                t.printStackTrace();
                sb.append("[FAILED toString()]");
            }
        } else if(o instanceof boolean[]) {
            appendBooleans(sb, (boolean[])o);
        } else if(o instanceof byte[]) {
            appendBytes(sb, (byte[])o);
        } else if(o instanceof char[]) {
            appendChars(sb, (char[])o);
        } else if(o instanceof short[]) {
            appendShorts(sb, (short[])o);
        } else if(o instanceof int[]) {
            appendInts(sb, (int[])o);
        } else if(o instanceof long[]) {
            appendLongs(sb, (long[])o);
        } else if(o instanceof float[]) {
            appendFloats(sb, (float[])o);
        } else if(o instanceof double[]) {
            appendDoubles(sb, (double[])o);
        } else {
            // Any remaining array has a reference component type, so the cast to Object[] holds,
            // for example for a String[] or an int[][].
            appendArray(sb, (Object[])o, map);
        }
    }

    private static void appendArray(StringBuffer sb, Object[] or, Map map) {

        sb.append('[');

        // Arrays already being printed are shown as "..." to stop self-reference loops
        if(!map.containsKey(or)) {

            map.put(or, or);
            int len = or.length;
            for(int i=0; i<len; i++) {
                appendObject(sb, or[i], map);
                // The separator follows every element except the last, so an empty array prints as
                // [] and one element prints with no comma.
                if(i != len-1)
                    sb.append(", ");
            }
            map.remove(or);
        } else {
            sb.append("...");
        }
        sb.append(']');
    }

    private static void appendBooleans(StringBuffer sb, boolean[] or) {

        sb.append('[');
        int len = or.length;
        for(int i=0; i<len; i++) {
            sb.append(or[i]);
            if(i != len-1)
                sb.append(", ");
        }

        sb.append(']');
    }

    private static void appendBytes(StringBuffer sb, byte[] or) {

        sb.append('[');
        int len = or.length;
        for(int i=0; i<len; i++) {
            sb.append(or[i]);
            if(i != len-1)
                sb.append(", ");
        }

        sb.append(']');
    }

    private static void appendChars(StringBuffer sb, char[] or) {

        sb.append('[');
        int len = or.length;
        for(int i=0; i<len; i++) {
            // Characters are appended bare, without quotes, so an array of a and b prints as [a,
            // b].
            sb.append(or[i]);
            if(i != len-1)
                sb.append(", ");
        }

        sb.append(']');
    }

    private static void appendShorts(StringBuffer sb, short[] or) {

        sb.append('[');
        int len = or.length;
        for(int i=0; i<len; i++) {
            sb.append(or[i]);
            if(i != len-1)
                sb.append(", ");
        }

        sb.append(']');
    }

    private static void appendInts(StringBuffer sb, int[] or) {

        sb.append('[');
        int len = or.length;
        for(int i=0; i<len; i++) {
            sb.append(or[i]);
            if(i != len-1)
                sb.append(", ");
        }

        sb.append(']');
    }

    private static void appendLongs(StringBuffer sb, long[] or) {

        sb.append('[');
        int len = or.length;
        for(int i=0; i<len; i++) {
            sb.append(or[i]);
            if(i != len-1)
                sb.append(", ");
        }

        sb.append(']');
    }

    private static void appendFloats(StringBuffer sb, float[] or) {

        sb.append('[');
        int len = or.length;
        for(int i=0; i<len; i++) {
            sb.append(or[i]);
            if(i != len-1)
                sb.append(", ");
        }

        sb.append(']');
    }

    private static void appendDoubles(StringBuffer sb, double[] or) {

        sb.append('[');
        int len = or.length;
        for(int i=0; i<len; i++) {
            sb.append(or[i]);
            if(i != len-1)
                sb.append(", ");
        }

        sb.append(']');
    }
}
