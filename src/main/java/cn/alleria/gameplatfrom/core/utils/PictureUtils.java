/*
 * Bitmap helpers that shrink a bitmap to fit a JPEG size budget, save a bitmap as a JPEG file, and
 * decode a file or stream at reduced resolution. The decode methods first read only the dimensions
 * with inJustDecodeBounds, let calculateInSampleSize pick a subsampling factor from the requested
 * size, then decode again with that factor.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureUtils {
    /**
     * Measures the size by compressing to JPEG at quality 100 in memory. If that exceeds maxkb,
     * each side is divided by sqrt(ratio), so the pixel count drops by the ratio: 400 KB with
     * maxkb 100 gives ratio 4, and both sides are halved. The scaled bitmap is not measured again.
     */
    public static Bitmap imageZoom(Bitmap bitMap, double maxkb) {
        Bitmap bitmap = bitMap;
        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        bitmap.compress( Bitmap.CompressFormat.JPEG , 100, baos);
        byte [] b=baos.toByteArray();
        // b.length/1024 is integer division, so kb is whole kilobytes rounded down; 2047 bytes
        // counts as 1.
        double kb = b.length/1024;
        if(kb > maxkb){
            double ratio = kb / maxkb;
            bitmap = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(ratio),
                    bitmap.getHeight() / Math.sqrt(ratio));
        }

        return bitmap;
    }
    /***
     * 图片的缩放方法
     *
     * @param bgimage
     *            ：源图片资源
     * @param newWidth
     *            ：缩放后宽度
     * @param newHeight
     *            ：缩放后高度
     * @return 缩放后的图片
     */
    private static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                    double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // createBitmap applies the matrix to the whole source, so the result comes out at about
        // newWidth by newHeight; filter true smooths the scaled pixels.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Writes bmp as JPEG at quality 100 to pthFile, replacing any existing file, and returns a
     * File for that path, or null if opening or closing the stream throws.
     */
    public static File saveBitmap2file(Bitmap bmp, String pthFile) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(pthFile);
            bmp.compress(format, quality, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return new File(pthFile);
    }

    public static Bitmap decodeSampledBitmapFromFile(String pathFile,int reqWidth, int reqHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 如果设置为true，不获取图片，不分配内存，但会返回图片的长宽信息。
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathFile, options); //此时返回值为空
        // calculateInSampleSize throws a RuntimeException when reqWidth or reqHeight is below 1,
        // before any pixels are decoded.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathFile, options);
    }

    /**
     * 根据输入流获得适当压缩的图片
     * @param is  流
     * @param reqWidth 指定宽度
     * @param reqHeight 指定高度
     *
     * @return Bitmap 压缩后图片
     */
    public static Bitmap decodeSampledBitmapFromStream(InputStream is,
                                                       int reqWidth, int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte data[] = null;
        try {
            // The whole stream is buffered into a byte array so the image can be decoded twice,
            // once for its bounds and once for its pixels.
            data = readStream(is);
            if(data != null){
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally{
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
    /*
     * 读取输入流的全部字节
     * */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies the stream in 1 KB chunks until read returns -1 and closes inStream itself; an
        // empty stream yields an empty array.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * 计算得到适当压缩的图片SampleSize
     * @param options  参数
     * @param reqWidth 指定宽度
     * @param reqHeight 指定高度
     * @return inSampleSize 压缩尺寸
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // reqWidth 和 reqHeight 必须大于0才能计算缩放比率
        if((reqWidth<1) || (reqHeight<1)) {
            //抛出 runtime 异常
            //方便快速定位问题
            throw new RuntimeException("采样图片尺寸小于0:w="+reqWidth+",h="+reqHeight);
        }
        // Returns 1 when the image already fits both requested sides. Otherwise it rounds each
        // side's ratio and keeps the smaller one, so the tighter side stays at about the requested
        // size or larger: 4000x3000 with 1000x1000 gives a width ratio of 4 and a height ratio of
        // 3, so the result is 3.
        if (height > reqHeight || width > reqWidth) {
            // 取高度和宽度比率中较小的一个
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
