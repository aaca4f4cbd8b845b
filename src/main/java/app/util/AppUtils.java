/*
 * Static helpers that concatenate strings, fill StringBuilders, do small int arithmetic, and wrap
 * a few Android calls: a resource colour lookup, a state check, a SparseArray insert and debug
 * logging. Helpers that take a builder append to it and return its whole text, so anything already
 * in the builder comes first.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import androidx.core.util.Preconditions;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

import app.note.editor.AddNoteSheet;

/**
 * Static string and number helpers; every method returns a new value or writes only into the
 * builder or array it is handed.
 */
public class AppUtils {
    /**
     * Int addition wraps silently on overflow.
     */
    public static int sum(int first, int second, int third, int fourth) {
        return first + second + third + fourth;
    }

    // value * numerator / denominator + offset
    public static int scaleOffset(int value, int numerator, int denominator, int offset) {
        // Multiplication happens before the truncating division. For example, 5, 3, 2, 1 gives 15
        // / 2 = 7, then 7 + 1 = 8. A zero denominator throws ArithmeticException, and the product
        // can overflow before it is divided.
        return value * numerator / denominator + offset;
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join3(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The returned string holds the builder's full contents, not only the two appended parts.
     */
    public static String appendIntAndString(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * The parser's position description is placed before the text, which suits error messages that
     * name where parsing stopped.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    /**
     * Capacity only sets the initial size; the builder grows if the four strings need more room.
     */
    public static StringBuilder buildString4(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newBuilder(String text) {
        return (new StringBuilder()).append(text);
    }

    public static StringBuilder newBuilderWith(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static int getColor2(AddNoteSheet sheet, String message, int colorRes) {
        // The message is handed to Intrinsics.checkExpressionValueIsNotNull together with the
        // context before the color is read.
        Context context = sheet.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, message);
        // Reads through the context's Resources with the single-argument getColor, which takes no
        // theme.
        return context.getResources().getColor(colorRes);
    }

    public static void logFormatted(int capacity, String text, int number, boolean condition) {
        // The text is built before Preconditions.checkState runs, whatever the condition.
        Preconditions.checkState(condition, (new StringBuilder(capacity)).append(text).append(number).toString());
    }

    public static void putPair(String first, String second, SparseArray array, int key) {
        // SparseArray.put replaces any pair already stored under the same key.
        array.put(key, new Pair<>(first, second));
    }

    public static void logFragment(StringBuilder builder, Fragment fragment, String tag) {
        // The builder keeps the fragment's text after logging, so reusing it makes later messages
        // accumulate.
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    public static int lengthPlus(String text, int extra) {
        // A null text becomes "null", so it counts as length 4; for example, "abc" with 2 gives 5.
        return String.valueOf(text).length() + extra;
    }

    public static String buildLabel(int capacity, String first, int firstNumber, String second, int secondNumber) {
        // For example, capacity 16 with "x", 1, "/", 2 yields "x1/2".
        return (new StringBuilder(capacity)).append(first).append(firstNumber).append(second).append(secondNumber).toString();
    }

    public static String buildPair(int capacity, String first, String second) {
        return (new StringBuilder(capacity)).append(first).append(second).toString();
    }

    public static String buildTriple(int capacity, String first, String second, String third) {
        return (new StringBuilder(capacity)).append(first).append(second).append(third).toString();
    }

    public static String concatInt(String text, int number) {
        // For example, "id" with 7 yields "id7"; a null text yields "null7".
        return text + number;
    }

    public static String concatLong(String text, long number) {
        return text + number;
    }
}
