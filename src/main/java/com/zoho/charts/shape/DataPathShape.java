/*
 * Records a drawing path as a list of command entries (move, line, quadratic, cubic, close), so it
 * can be measured, split into pieces and replayed later. Builder calls append entries in order,
 * and the first moveTo after construction or reset also fixes startX and startY. getPath replays
 * the list into an Android Path, getBound measures the entry end points, and nextContour walks the
 * list with a cursor that reset and resetContour rewind. Drawing goes to a renderer that can be
 * replaced.
 */
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.zoho.charts.shape.Renderer.IShapeRenderer;
import com.zoho.charts.shape.Renderer.RendererUtils;

import java.util.ArrayList;

public class DataPathShape extends AbstractShape {

    private boolean isClosedPath = false;
    public ArrayList<PathObject> listOfPath;
    public float startX, startY;
    /**
     * Stays true until the first moveTo after construction or reset, so only that call records the
     * start point.
     */
    private boolean isStartPoint = true;
    private PathEffect pathEffect = null;

    /**
     * draw passes this shape to whichever renderer is set here.
     */
    private IShapeRenderer renderer = RendererUtils.DATA_PATH_SHAPE_RENDERER;

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
    }



    public IShapeRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(IShapeRenderer renderer) {
        this.renderer = renderer;
    }

    public DataPathShape() {
        listOfPath = new ArrayList<PathObject>();
    }

    /**
     * moveTo stores the same start point again because isStartPoint is still true, and it makes a
     * move entry the first item in the list.
     */
    public DataPathShape(float startX, float startY) {
        this();
        this.startX = startX;
        this.startY = startY;
        moveTo(startX, startY);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        renderer.render(this, canvas, paint);
    }

    /**
     * Only end points are measured, not curve control points, so a curve that bulges past its end
     * points can extend beyond the rectangle. Example: move(0,0), line(10,5), line(-2,3) gives
     * left -2, top 0, right 10, bottom 5.
     */
    @Override
    public RectF getBound() {
        // Seeds the bounds from the first entry, so an empty list throws; the loop then widens
        // the bounds with every later entry except close entries, which have no point.
        float xMin = this.listOfPath.get(0).x, xMax = this.listOfPath.get(0).x, yMin = this.listOfPath.get(0).y, yMax = this.listOfPath.get(0).y;
        for (int i = 1; i < this.listOfPath.size(); i++) {
            if (this.listOfPath.get(i) instanceof ClosePathObject) {
                continue;
            }
            if (this.listOfPath.get(i).x > xMax) {
                xMax = this.listOfPath.get(i).x;
            } else if (this.listOfPath.get(i).x < xMin) {
                xMin = this.listOfPath.get(i).x;
            }
            if (this.listOfPath.get(i).y > yMax) {
                yMax = this.listOfPath.get(i).y;
            } else if (this.listOfPath.get(i).y < yMin) {
                yMin = this.listOfPath.get(i).y;
            }
        }
        RectF bound = new RectF(xMin, yMin, xMax, yMax);
        return bound;
    }

    /**
     * close the path
     */

    public void close() {
        // The close entry is stored in order with the others so that replay and contour walks
        // reach it in place, and the flag makes getPath close the Path once more at the end.
        ClosePathObject object = new ClosePathObject();
        listOfPath.add(object);
        isClosedPath = true;
    }

    public boolean isClosedPath() {
        return isClosedPath;
    }

    /**
     * reset the path
     */
    public void reset() {
        // The contour cursor is rewound as well, because it indexes into the list that was just
        // cleared.
        listOfPath.clear();
        isClosedPath = false;
        isStartPoint = true;
        lastContourIndex = 0;
    }

    public ArrayList<PathObject> getListOfPath() {
        return listOfPath;
    }

    public void setListOfPath(ArrayList<PathObject> listOfPath) {
        this.listOfPath = listOfPath;
    }

    public void lineTo(float x, float y) {
        this.listOfPath.add(new LinePathObject(x, y));
    }

    public void moveTo(float x, float y) {
        this.listOfPath.add(new MovePathObject(x, y));
        // Later moves only add entries; startX and startY keep the first one.
        if (isStartPoint) {
            isStartPoint = false;
            startX = x;
            startY = y;
        }
    }

    /**
     * The end point comes first here and the two control points after it, while Path.cubicTo takes
     * the controls first; CubicPathObject.apply puts them in that order.
     */
    public void cubicTo(float x, float y, float cp1x, float cp1y, float cp2x, float cp2y) {
        this.listOfPath.add(new CubicPathObject(x, y, cp1x, cp1y, cp2x, cp2y));
    }

    public void quadTo(float x, float y, float cpx, float cpy) {
        this.listOfPath.add(new QuadPathObject(x, y, cpx, cpy));
    }

    /**
     * Adds to the given Path instead of starting a new one, then returns it: first a move to
     * startX and startY, then each entry applied in list order.
     */
    public Path getPath(Path path) {
        path.moveTo(this.startX, this.startY);
        for (PathObject object : listOfPath) {
            object.apply(path);
        }
        if (isClosedPath) {
            path.close();
        }
        return path;
    }

    public abstract class PathObject {
        public float x, y;

        public abstract void apply(Path path);
    }

    public class LinePathObject extends PathObject {
        public LinePathObject(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void apply(Path path) {
            path.lineTo(x, y);
        }
    }

    public class MovePathObject extends PathObject {
        public MovePathObject(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void apply(Path path) {
            path.moveTo(x, y);
        }
    }

    /**
     * Uses QuadPathObject's controlX1 and controlY1 as its first control point and adds a second
     * one.
     */
    public class CubicPathObject extends QuadPathObject {
        public float controlX2, controlY2;

        public CubicPathObject(float x, float y, float controlX1, float controlY1, float controlX2, float controlY2) {
            super(x, y, controlX1, controlY1);
            this.controlX2 = controlX2;
            this.controlY2 = controlY2;
        }

        @Override
        public void apply(Path path) {
            path.cubicTo(this.controlX1, this.controlY1, this.controlX2, this.controlY2, this.x, this.y);
        }
    }

    public class QuadPathObject extends PathObject {

        public float controlX1, controlY1;

        public QuadPathObject(float x, float y, float controlX1, float controlY1) {
            this.x = x;
            this.y = y;
            this.controlX1 = controlX1;
            this.controlY1 = controlY1;
        }

        @Override
        public void apply(Path path) {
            path.quadTo(this.controlX1, this.controlY1, this.x, this.y);
        }
    }

    /**
     * The coordinates stay 0 until apply sets them to NaN, which is why getBound skips close
     * entries by their type.
     */
    public class ClosePathObject extends PathObject {
        @Override
        public void apply(Path path) {
            this.x = Float.NaN;
            this.y = Float.NaN;
            path.close();
        }
    }

    //PurePath Operations//
    private int lastContourIndex = 0;

    /**
     * Returns the entries from the cursor up to the next move entry, leaving that move out, and
     * moves the cursor past them. The first entry is always taken, whatever its kind. Example: for
     * move, line, line, move, line the calls return three entries, then two, then an empty list.
     */
    public ArrayList<PathObject> nextContour() {
        ArrayList<PathObject> contour = new ArrayList<PathObject>();
        if (lastContourIndex >= listOfPath.size()) {
            return contour;
        }

        do {
            contour.add(listOfPath.get(lastContourIndex++));
            if (lastContourIndex >= listOfPath.size()) {
                break;
            }
            PathObject nextObj = listOfPath.get(lastContourIndex);
            if (nextObj instanceof MovePathObject) {
                break;
            }
        } while (true);

        return contour;
    }

    public void resetContour() {
        lastContourIndex = 0;
    }

    /**
     * Counts move entries. This equals the number of contours nextContour returns when the list
     * starts with a move.
     */
    public int getContourSize() {
        if (listOfPath.size() == 0) {
            return 0;
        }

        int count = 0;
        for (int i = 0; i < listOfPath.size(); i++) {
            PathObject object = listOfPath.get(i);
            if (object instanceof MovePathObject) {
                count++;
            }
        }

        return count;
    }


}
