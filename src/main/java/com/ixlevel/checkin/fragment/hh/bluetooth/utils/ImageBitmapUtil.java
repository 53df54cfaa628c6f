/*
 * Turns a picture into one raster print command. layoutBitmap scales the bitmap onto a white
 * canvas of the printer's width and places it by alignment. toRasterBytes then reduces each pixel
 * to one bit through toMonoRows and puts an eight-byte header with the row width in bytes and the
 * row count in front.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.ixlevel.checkin.fragment.hh.bluetooth.entity.ImagePrintPreviewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片转换工具类
 */
public class ImageBitmapUtil {

  //绘制要打印的内容到bitmap
  public static Bitmap layoutBitmap(Bitmap bitmap, ImagePrintPreviewEntity entity) {
    //按打印机的输出宽度缩放图片
    int height = entity.getHeight() * bitmap.getHeight() / bitmap.getWidth();
    // entity.getScale() is the canvas width and entity.getHeight() the drawn width, so a 400x300
    // bitmap drawn 200 wide gets height 200*300/400 = 150.
    Bitmap printImageBitmap = Bitmap.createBitmap((int) entity.getScale(), height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(printImageBitmap);
    canvas.drawColor(Color.WHITE);
    //确定对齐方式
    int left = 0;
    // entity.getWidth() picks the offset: with a 384-wide canvas and 200 drawn, 1 gives left 92, 2
    // gives 184, and any other value gives 0.
    switch (entity.getWidth()) {
      case 1:
        //居中对齐
        left = (int) ((entity.getScale() - entity.getHeight()) / 2);
        break;
      case 2:
        //靠右对齐
        left = ((int) entity.getScale() - entity.getHeight());
        break;
      default:
        break;
    }
    canvas.drawBitmap(bitmap, null, new Rect(left, 0, left + entity.getHeight(), height), null);
    return printImageBitmap;
  }

  //打印点阵
  public static byte[] toRasterBytes(Bitmap image) {

    // 1、这里对图片进行了较简单的处理：按灰度对图片进行二值化
    // 2、ESC的点阵一行打印出来宽度是(bitmap.getWidth()-1)/8+1个字节
    int widthBytes = (image.getWidth() - 1)/8 + 1;
    List<byte[]> monoData = toMonoRows(image);
    // 计算byte[]大小
    // 4 byte（打印命令）
    // 4 byte（打印参数，分别是宽度、高度）
    // widthBytes*image.getHeight() （共有image.getHeight()行，每行打印出宽度是widthBytes
    int size = 8 + widthBytes*image.getHeight();

    // 准备输出的Byte[]
    byte[] bytes = new byte[size];

    bytes[0] = 0x1D;
    bytes[1] = 0x76;
    bytes[2] = 0x30;
    bytes[3] = 0;
    // Width in bytes and height each go low byte first, so a 384-dot image with 300 rows gives 48,
    // 0, 44, 1.
    bytes[4] = (byte) (widthBytes % 256);
    bytes[5] = (byte) (widthBytes / 256);
    bytes[6] = (byte) (image.getHeight() % 256);
    bytes[7] = (byte) (image.getHeight() / 256);

    // 把数据写入
    int index = 8;
    // Each row holds exactly widthBytes bytes, so the copy fills the array to its end.
    for (byte[] data : monoData) {
      for (int j = 0; j < data.length; j++) {
        bytes[index++] = data[j];
      }
    }

    return bytes;
  }

  // 该方法根据最终图片生成byte[]列表，每个byte[]是一打印行数据
  private static List<byte[]> toMonoRows(Bitmap image) {
    List<byte[]> data = new ArrayList<>();
    int width = image.getWidth();
    int height = image.getHeight();

    int widthBytes = (width - 1)/8 + 1;
    int[] pixels = new int[width*height];
    image.getPixels(pixels, 0, width, 0, 0, width, height);

    // 每行生成一个byte[]，每个比特对应一个像素点
    for (int r=0; r<height; r++) {
      byte[] col = new byte[widthBytes];
      byte temp = 0;
      for (int c=0; c<width; c++) {
        boolean isBlack;
        int color = pixels[r*width+c];
        // Fully transparent pixels print white whatever their color bits.
        int alpha = color>>24 & 0xff;

        if (alpha == 0) {
          // 透明色
          isBlack = false;
        }
        else {
          int red = color>>16 & 0xff;
          int green = color>>8 & 0xff;
          int blue = color & 0xff;

          // 灰度公式
          double gray = ((float)red)*0.3 + ((float)green)*0.59 + ((float)blue)*0.11;
          // The weighted gray is truncated, and 127 or less counts as black, so pure red (76.5,
          // then 76) prints black and gray 128 prints white.
          int grayInt = (int)gray;

          // 浓色的数据位为1
          isBlack = grayInt <= 127;
        }

        // The leftmost pixel of each group of eight goes to the high bit: column 0 is 0x80 and
        // column 7 is 0x01.
        byte target = (byte)(128>>(c%8));

        // 设置对应比特位
        if (isBlack) {

          // byte或操作，把target中的1加到temp中
          temp = (byte)(temp | target);
        }
        // With width 10, byte 0 takes columns 0 to 7, and byte 1 is stored at the last column with
        // only 0x80 and 0x40 usable, its low bits left 0.
        if (c%8==7 || c>=width-1) {
          col[c/8] = temp;
          temp = 0;
        }

      }
      data.add(col);
    }

    return data;
  }
}
