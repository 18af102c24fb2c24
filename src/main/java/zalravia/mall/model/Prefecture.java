/*
 * The outer class and its nested static class are both empty and hold no fields.
 */
package zalravia.mall.model;

/**
 * Describe:专区
 */
public class Prefecture {

    public static class PrefactureInfo {
    }
}
