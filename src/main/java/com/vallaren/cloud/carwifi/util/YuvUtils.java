/*
 * Converts Android bitmaps to NV21, reorders NV21 into NV12 or I420, builds NV21 from separate
 * Y/U/V arrays, and rotates NV21 frames by 90 or 270 degrees. Every method is static and works on
 * its own. The only shared state is swapBuffer, which nv21ToNv12 replaces on each call. Buffers
 * use 4:2:0 layout: a w*h luma plane followed by w*h/2 chroma bytes.
 */
package com.vallaren.cloud.carwifi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.vallaren.log.NiuLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;

public class YuvUtils {

    private final static  String LOG_TAG = "d";

    /**
     * Returns null if the bitmap is null or smaller than w×h. Otherwise it converts only the
     * top-left w×h region; for example, w=640 and h=480 give a 460800-byte array.
     */
    public final static byte[] bitmapToNv21(Bitmap bitmap,int w,int h){
        if(bitmap!= null&&bitmap.getWidth()>=w && bitmap.getHeight()>=h){
            int[] argb = new int[w * h];
            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            return argbToNv21(argb, w, h);
        }
        return null;

    }
    /**
     * 将argb值转成 NV21 byte[]
     *
     * @param argb
     * @param w
     * @param h
     */
    private final static byte[] argbToNv21(int[] argb, int w, int h) {
        int len = w * h;
        // A luma plane of len bytes, then len/2 interleaved V,U bytes. For example, w=4 and h=2
        // give 8 + 4 = 12.
        int bytes = len * 3 / 2;
        byte[] nv21 = new byte[bytes];
        int y = 0;
        int uvIndex = len;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int color = argb[i * w + j];
                int r = (color & 0xff0000) >> 16;
                int g = (color & 0xff00) >> 8;
                int b = (color & 0x000000ff);
                // Addition binds tighter than >>, so each sum plus 128 is divided by 256. White
                // (255,255,255) gives Y = (56228 >> 8) + 16 = 235.
                int Y = (66*r + 129*g + 25*b + 128 >> 8) + 16;
                int U = (-38*r + -74*g + 112*b + 128 >> 8) + 128;
                int V = (112*r + -94*g + -18*b + 128 >> 8) + 128;
                nv21[y++] = (byte) (Y < 0 ? 0 : (Y > 255 ? 255 : Y));
                // Only even rows qualify, and since i*w is then even, the index test keeps even
                // columns. This writes one V-then-U pair per 2×2 block, in NV21 order.
                if (i % 2 == 0 && (i * w + j) % 2 == 0&&uvIndex < bytes-2) {
                    nv21[uvIndex++] = (byte) (V<0?0:(V>255?255:V));
                    nv21[uvIndex++] = (byte) (U<0?0:(U>255?255:U));
                }
            }
        }

        return nv21;
    }

    /**
     * NV21 数据顺时针旋转 90 度
     * @return NV21
     */
    public final static byte[] rotateYuv90(byte[] data,byte[] rotatedData,int imageWidth,int imageHeight)
    {
        int y_size = imageWidth * imageHeight;// y 通道的所占的字节数
        // Points one past the end; the decrement below moves it to the last byte, so chroma is
        // written back to front.
        int nUvIndex = y_size * 3 / 2;

        int nRotatedIndex = 0;// rotatedData 的下标
        // 旋转 y 通道：逐列从下往上读取
        for(int x=0;x<imageWidth;x++)
        {
            // Reads column x from the bottom row upward, which makes it row x of the
            // clockwise-rotated image. For a 4×2 frame, the first outputs are data[4] and then
            // data[0].
            int nYIndex = (imageHeight -1)*imageWidth;
            for(int y=imageHeight -1; y>=0; y--)
            {
                rotatedData[nRotatedIndex] = data[nYIndex + x];
                nRotatedIndex++;
                nYIndex -= imageWidth;
            }
        }

        // 旋转 u、v 通道：从数据末尾往前写，每次写一对 v、u
        nUvIndex--;
        // x is the U byte of each pair and x-1 its V byte, which lines up only when imageWidth is
        // even. rotatedData must hold y_size*3/2 bytes.
        for(int x=imageWidth-1;x>0;x-=2)
        {
            int nSrcIndex = y_size;
            for(int y=0; y<imageHeight/2; y++)
            {
                rotatedData[nUvIndex] = data[nSrcIndex + x];
                rotatedData[nUvIndex-1] = data[x - 1 + nSrcIndex];
                nUvIndex -= 2;
                nSrcIndex += imageWidth;
            }
        }

        return rotatedData;
    }


    public static void writeBytesToFile(byte[] array,String filepath){

        if (NiuLog.isPrinterSet()){
            NiuLog.info(LOG_TAG, "writeBytes array=" + array.length);
        }

        FileOutputStream out = null;
        try {

            // Decodes the path as URL-encoded UTF-8, so "a%20b.bin" and "a+b.bin" both become "a
            // b.bin".
            filepath = URLDecoder.decode(filepath, "utf-8");

            File file = new File( filepath );

            File parentFile = file.getParentFile();
            if( parentFile!=null ){
                if( !parentFile.exists() ){
                    parentFile.mkdirs();
                }
            }

            if( !file.exists() ){
                file.createNewFile();
            }

            // Opens in append mode, so each call adds the array plus one '\n' byte after the
            // existing content. Any IOException is printed and swallowed.
            out = new FileOutputStream(filepath,true);
            out.write(array);
            out.write('\n');
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    static byte[] swapBuffer;
    /**
     * NV21 -> NV12
     * @param nv21
     * @return
     */
    public final static byte[] nv21ToNv12(byte[] nv21){
        swapBuffer = new byte[nv21.length];
        // Luma size, since a 4:2:0 buffer is 1.5 times it; 12 bytes gives 8. The loop then swaps
        // each V,U pair to U,V.
        int index = nv21.length*2/3;
        System.arraycopy(nv21,0,swapBuffer,0,index );
        for (int i = index; i < nv21.length-1; i+=2) {
            swapBuffer[i] = nv21[i+1];
            swapBuffer[i+1] = nv21[i];
        }
        return swapBuffer;
    }


    /**
     * NV21 -> I420
     *
     * @param nv21
     * @param width
     * @param height
     * @return
     */
    public static byte[] nv21ToI420(byte[] nv21, int width, int height) {
        byte[] i420 = new byte[width * height * 3 / 2];
        System.arraycopy(nv21, 0, i420, 0, width * height); //复制Y分量

        // In NV21, U is the odd byte of each pair and V the even one. For a 4×2 frame, nv21[9] and
        // nv21[11] form the U plane at 8–9, and nv21[8] and nv21[10] form the V plane at 10–11.
        for (int i = 0; i < width * height / 4; i++) { //复制U分量
            i420[width * height + i] = nv21[width * height + 1 + 2 * i];
        }
        for (int i = 0; i < width * height / 4; i++) { //复制V分量
            i420[width * height + width * height / 4 + i] = nv21[width * height + 2 * i];
        }
        return i420;
    }


    public final static void rotateYuv270(byte[] data,byte[] nv21_rotated, int w, int h){
        int y_size = w * h;
        int hh = h >> 1;// 除2
        int i = 0;
        int k = 0;

        // Rotate the Y luma
        for (i = w - 1; i >= 0; i--) {
            for (int j = 0; j < h; j++) {
                // Reads columns right to left, each from top to bottom, which turns the frame 90
                // degrees counter-clockwise. For w=4 and h=2, the first outputs are data[3] and
                // data[7].
                nv21_rotated[k] = data[w * j + i];
                k++;
            }
        }

        // Rotate the U and V color components
        for (i = w - 2; i >= 0; i -= 2) {
            for (int j = 0; j < hh; j++) {
                // Copies V,U pairs in order, rightmost pair column first. k carries on from w*h,
                // and nv21_rotated must hold w*h*3/2 bytes.
                int nPos = w * j + y_size + i;
                nv21_rotated[k++] = data[nPos];
                nv21_rotated[k++] = data[nPos + 1];
            }
        }

    }

    public static void yuv420ToNv21(byte[] y, byte[] u, byte[] v, byte[] nv21, int stride, int height) {

        System.arraycopy(y, 0, nv21, 0, y.length);
        final int size = y.length + u.length / 2 + v.length / 2;
        // Takes every second byte of u and v, starting at stride*height. For stride 4, height 2,
        // and 4-byte u and v, size is 12, so the loop writes v[0], u[0], v[2], u[2] at positions
        // 8–11.
        for (int i = stride * height, j = 0, k = 0; i < size; i += 2, j += 2, k += 2) {
            nv21[i] = v[j];
            nv21[i + 1] = u[k];
        }
    }

    /**
     * 获取外部Documents目录文件
     * @param ctx
     * @param fileName
     * @return
     */
    public final static String getDocumentsFilePath(Context ctx,String fileName){
        // Builds the path of fileName inside the app's external Documents directory; no file or
        // folder is created.
        String path = ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        File absolutePath = new File(path);
        File file = new File(absolutePath , fileName);
        return file.getPath();
    }
}
