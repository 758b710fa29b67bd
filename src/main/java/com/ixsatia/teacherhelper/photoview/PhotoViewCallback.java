/*
 * Declares an empty interface with no methods to implement.
 */
package com.ixsatia.teacherhelper.photoview;

public interface PhotoViewCallback{

}
