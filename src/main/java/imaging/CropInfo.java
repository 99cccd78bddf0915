package imaging;

/**
 * What the crop screen produces for one video slot: the output aspect (width and height in
 * pixels, e.g. 540 x 960) and the file name the result is saved under (e.g. "image3.png").
 * Constructor order is height, file name, width.
 */
public class CropInfo {

    public int aspectWidth;

    public int aspectHeight;

    public String fileName;

    public CropInfo(int height, String fileName, int width) {
        this.aspectHeight = height;
        this.fileName = fileName;
        this.aspectWidth = width;
    }
}
