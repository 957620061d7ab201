// Stand-in for Minecraft's Item; its id is where it is registered in class_7923.field_41178.
package net.minecraft;

public class class_1792 {
}
