/*
 * Supplies placeholder lists for building and testing list screens.
 */
package com.zenlerel.fxh;

import com.biz.entity.ImageMaterialEntity;
import com.biz.util.Lists;

import java.util.List;

public class TestData {
    /**
     * Fills a new list with data0 to data(size-1), so size 3 gives data0, data1, data2. A size of
     * zero or less gives an empty list.
     */
    public static List<String> getData(int size){
        List<String> strings = Lists.newArrayList();
        for (int i = 0; i < size; i++) {
            strings.add("data"+i);
        }
        return strings;
    }


    /**
     * Returns a new list of six fixed image addresses, in the same order on every call.
     */
    public static List<String> getImages(){
        List<String> strings = Lists.newArrayList();
        strings.add("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2213670986,2923778817&fm=27&gp=0.jpg");
        strings.add("http://t2.hddhhn.com/uploads/tu/201707/521/83st.png");
        strings.add("http://t2.hddhhn.com/uploads/tu/201612/98/st93.png");
        strings.add("http://t2.hddhhn.com/uploads/tu/201707/521/85.jpg");
        strings.add("http://t2.hddhhn.com/uploads/tu/201707/200/9.jpg");
        strings.add("http://t2.hddhhn.com/uploads/tu/201707/200/10.jpg");
        return strings;
    }
    /**
     * Adds three entities made with the no-argument constructor, so their fields hold whatever
     * that constructor sets.
     */
    public static List<ImageMaterialEntity> getImageMaterials(){
        List<ImageMaterialEntity> imageMaterialEntities = Lists.newArrayList();
        imageMaterialEntities.add(new ImageMaterialEntity());
        imageMaterialEntities.add(new ImageMaterialEntity());
        imageMaterialEntities.add(new ImageMaterialEntity());
        return imageMaterialEntities;
    }
}
