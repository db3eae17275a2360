// Stand-in for the Matisse image picker (com.zhihu.matisse): the Glide image engine token; the system picker draws its own images.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
