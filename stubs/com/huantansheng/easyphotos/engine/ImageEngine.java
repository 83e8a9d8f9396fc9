// Stand-in for EasyPhotos' ImageEngine (served by no registry): this picker loads no thumbnails, so it calls nothing.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
