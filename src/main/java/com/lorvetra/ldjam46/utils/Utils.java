/*
 * Static helpers for a libGDX game: angle arithmetic, collision tests for circles, rectangles and
 * segments, circle hitboxes loaded from JSON and placed by an entity's Transform and Size,
 * integer-to-char conversion, Delaunay triangulation, Bezier easing, per-seed Perlin noise and
 * input polling. Several methods write into shared static scratch objects (v1, v2, result, digits,
 * seedInteger) instead of allocating, so a result must be used before the next call and the class
 * cannot be used from several threads at once. mainActionJustPressed keeps state between calls and
 * relies on being called once per frame.
 */
package com.lorvetra.ldjam46.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.lorvetra.ldjam46.components.Size;
import com.lorvetra.ldjam46.components.Transform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Utils {
	/**
	 * Maps any angle in radians into [0, 2π). Java's % keeps the sign of the dividend, so
	 * negatives are shifted up by one turn: -π/2 becomes 3π/2.
	 */
	public static float simplifyAngle(float angle){
		float simplifiedAngle = angle % (float) (Math.PI * 2);
		if(simplifiedAngle < 0){
			simplifiedAngle += (float) (Math.PI * 2);
		}
		return simplifiedAngle;
	}
	
	public static float getHorizontalSpeed(float speed, float angle){
		return (float) (speed * Math.cos(angle));
	}
	
	public static float getVerticalSpeed(float speed, float angle){
		return (float) (speed * Math.sin(angle));
	}
	
	/**
	 * Expects an angle already in [0, 2π) and keeps the result in that range by adding π below π
	 * and subtracting it otherwise: 3π/2 gives π/2.
	 */
	public static float reverseAngle(float angle){
		float rotation = angle < Math.PI ? 1 : -1;
		return angle + ((float)Math.PI * rotation);
	}
	
	/**
	 * Both angles are normalised first, so the difference lies in (-2π, 2π) and is not wrapped to
	 * the shorter way round.
	 */
	public static float getSimplifiedAngleDifference(float angle1, float angle2){
		float a1 = simplifyAngle(angle1);
		float a2 = simplifyAngle(angle2);
		return a1 - a2;
	}
	
	/**
	 * Returns 1 or -1 as a turn sign: 1 when the adjusted difference (current minus target) is
	 * negative, -1 otherwise, including when the angles are equal.
	 */
	public static int getClosestDirection(float currentAngle, float targetAngle){
		float diff = currentAngle - targetAngle;
		if(Math.abs(diff) > Math.PI){
			if(currentAngle > targetAngle){
				// Wrap across zero when current is the larger angle: current 6, target 0.5 gives a
				// raw diff of 5.5 > π, so diff becomes -(2π - 6 + 0.5) ≈ -0.78 and the method
				// returns 1.
				diff = -1 * (float) ((Math.PI * 2) - currentAngle + targetAngle);
			}else{
				diff = currentAngle + (float)((Math.PI * 2) * targetAngle);
			}
		}
		if(diff < 0){
			return 1;
		}
		return -1;
	}

	/**
	 * Squared distance avoids a square root; callers compare it with a squared radius.
	 */
	public static float distanceSquared(float x1, float y1, float x2, float y2){
		return((x1 - x2) * (x1 - x2))+
				((y1 - y2) * (y1 - y2));
	}

	/**
	 * True when the horizontal midpoint of the first box lies strictly inside the second's x span
	 * and the y spans overlap strictly; boxes that only touch do not count.
	 */
	public static boolean checkRectangleCollision(float x1, float y1, float width1, float height1, float x2, float y2, float width2, float height2){
		return (x1 + (width1/2) > x2) &&
				(x1 + (width1/2) < x2 + width2) &&
				y1 < y2 + height2 &&
				y1 + height1 > y2;
	}

	public static boolean checkCircleCollision(Circle c1, Circle c2){
		float distanceSquared = Utils.distanceSquared(c1.getxPos(), c1.getyPos(), c2.getxPos(), c2.getyPos());
		float radiusSquared = (c1.getRadius() + c2.getRadius()) * (c1.getRadius() + c2.getRadius());
		// Uses <=, so circles that exactly touch count as colliding.
		return distanceSquared <= radiusSquared;
	}


	/**
	 * Stops at the first overlapping pair; an empty list on either side gives false. Cost is the
	 * product of the two sizes.
	 */
	public static boolean checkCollisionBetweenCircles(List<Circle> circles1, List<Circle> circles2){
		for(int i = 0; i < circles1.size(); i++){
			for(int j = 0; j < circles2.size(); j++){
				if(checkCircleCollision(circles1.get(i), circles2.get(j))){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads an internal asset whose top-level value is a JSON array and converts each element into
	 * a Circle; a new list is returned on every call.
	 */
	public static List<Circle> readCirclesFromJSON(String filename){
		FileHandle file = Gdx.files.internal(filename);
		String text = file.readString();
		Json json = new Json();
		List<JsonValue> tempList = json.fromJson(List.class, text);
		List<Circle> circleList = new ArrayList<>();
		for(JsonValue jv : tempList){
			circleList.add(json.readValue(Circle.class, jv));
		}
		return circleList;
	}
	
	/**
	 * Circle coordinates are local to the sprite with the origin at its corner, so half the Size
	 * is subtracted to rotate about the centre by the direction in radians, then the Transform
	 * position is added. A circle at (width/2, height/2) lands exactly on (t.getX(), t.getY()).
	 * The result is written into transformedCircle, which is returned, so no new Circle is
	 * allocated.
	 */
	public static Circle transformCircle(Circle c, Circle transformedCircle,  Transform t, Size s){
		float newX = (float) ((c.getxPos() - (s.getWidth() / 2)) * Math.cos((t.getDirection())) - (c.getyPos() - (s.getHeight() / 2)) * Math.sin((t.getDirection())));
		float newY = (float) ((c.getxPos() - (s.getWidth() / 2)) * Math.sin((t.getDirection())) + (c.getyPos() - (s.getHeight() / 2)) * Math.cos((t.getDirection())));

		newX += t.getX();
		newY += t.getY();
		
		transformedCircle.setRadius(c.getRadius());
		transformedCircle.setxPos(newX);
		transformedCircle.setyPos(newY);
		return transformedCircle;
	}

	/**
	 * transformedCircles is paired with circles by index and must have at least as many elements;
	 * extra entries are left untouched.
	 */
	public static List<Circle> transformCircles(List<Circle> circles, List<Circle> transformedCircles, Transform t, Size s){
		for(int i = 0; i < circles.size(); i++){
			transformCircle(circles.get(i), transformedCircles.get(i), t, s);
		}
		return transformedCircles;
	}

	public static boolean pointInRectangle(float pX, float pY, float rX, float rY, float rWidth, float rHeight, float rAngle) {
		// Corners go A=(rX,rY), B=(rX,rY+h), C=(rX+w,rY+h), D=(rX+w,rY); the triangle sums below
		// depend on this order.
		Polygon polygon = new Polygon(new float[]{rX, rY, rX, rY + rHeight, rX + rWidth, rY + rHeight, rX + rWidth, rY});
		// rAngle is in radians and Polygon.rotate takes degrees.
		polygon.rotate((float)Math.toDegrees(rAngle));
		float[] vertices = polygon.getTransformedVertices();
		Vector2 P = new Vector2(pX, pY);
		Vector2 A = new Vector2(vertices[0], vertices[1]);
		Vector2 B = new Vector2(vertices[2], vertices[3]);
		Vector2 C = new Vector2(vertices[4], vertices[5]);
		Vector2 D = new Vector2(vertices[6], vertices[7]);

		float sumAPD = polygonFromVector2(A, P, D).area();
		float sumDPC = polygonFromVector2(D, P, C).area();
		float sumCPB = polygonFromVector2(C, P, B).area();
		float sumAPB = polygonFromVector2(A, P, B).area();

		// The four triangles only add up to the rectangle area when P is inside; outside they
		// exceed it. Areas are signed by winding, so their sizes are compared, with room for
		// float rounding.
		float totalSum = Math.abs(sumAPD) + Math.abs(sumDPC) + Math.abs(sumCPB) + Math.abs(sumAPB);
		return totalSum <= Math.abs(polygon.area()) * 1.0001f;
	}

	/**
	 * Corners must go round the rectangle in order, so that an interior point gives a negative
	 * cross product for every edge, which holds for clockwise order in y-up coordinates. If the
	 * centre is outside, the circle still collides when an edge passes closer than the radius.
	 */
	public static boolean circleCollidingWithRectangle(Circle c, Vector2 corner1, Vector2 corner2, Vector2 corner3, Vector2 corner4) {
		// centre is inside when it lies on the same side of every edge
		float distance1 = (corner2.x - corner1.x) * (c.getyPos() - corner1.y) - (c.getxPos() - corner1.x) * (corner2.y - corner1.y);
		float distance2 = (corner3.x - corner2.x) * (c.getyPos() - corner2.y) - (c.getxPos() - corner2.x) * (corner3.y - corner2.y);
		float distance3 = (corner4.x - corner3.x) * (c.getyPos() - corner3.y) - (c.getxPos() - corner3.x) * (corner4.y - corner3.y);
		float distance4 = (corner1.x - corner4.x) * (c.getyPos() - corner4.y) - (c.getxPos() - corner4.x) * (corner1.y - corner4.y);
		if (distance1 < 0 && distance2 < 0 && distance3 < 0 && distance4 < 0) {
			return true;
		}
		// otherwise check whether the circle touches any edge
		if(circleCollidingWithLine(c,corner1, corner2)){
			return true;
		}
		if(circleCollidingWithLine(c,corner2, corner3)){
			return true;
		}
		if(circleCollidingWithLine(c,corner3, corner4)){
			return true;
		}
		if(circleCollidingWithLine(c,corner4, corner1)){
			return true;
		}
		return false;
	}

	/**
	 * Shared scratch vectors: circleCollidingWithLine puts the centre in v1 while
	 * distanceBetweenLineAndPoint works in v2, so the two must stay distinct.
	 */
	private static Vector2 v1 = new Vector2();
	private static Vector2 v2 = new Vector2();

	public static boolean circleCollidingWithLine(Circle c, Vector2 l1, Vector2 l2) {
		// A strict comparison, so a circle that exactly touches a segment does not collide.
		return distanceBetweenLineAndPoint(l1, l2, v1.set(c.getxPos(), c.getyPos())) < c.getRadius();
	}

	public static float distanceBetweenLineAndPoint(Vector2 l1, Vector2 l2, Vector2 p) {
		//project the point onto the segment and clamp to its ends
		Vector2 l2Temp = v2.set(l2);
		float len2 = l2Temp.sub(l1).len2();
		// u is the projection parameter along l1→l2, with 0 at l1 and 1 at l2. If l1 equals l2,
		// len2 is zero and u is NaN, so neither comparison below holds and the result is NaN.
		float u = ((p.x - l1.x) * (l2.x - l1.x) + (p.y - l1.y) * (l2.y - l1.y)) / len2;

		float dist;
		if (u < 0.0) {
			dist = l1.dst(p);
		} else if (u > 1.0) {
			dist = l2.dst(p);
		} else {
			float x = l1.x + u * (l2.x - l1.x);
			float y = l1.y + u * (l2.y - l1.y);
			dist = p.dst(x, y);
		}

		return dist;
	}

	private static Polygon polygonFromVector2(Vector2 p1, Vector2 p2, Vector2 p3){
		return new Polygon(new float[]{p1.x, p1.y, p2.x, p2.y, p3.x, p3.y});
	}

	//random
	private static Random rand = new Random();

	/**
	 * Draws from range values and shifts those at or above excludeStart past the excluded block.
	 * For start 0, end 10, exclusion 3..5: range is 8, draws 0..7, and 3..7 become 6..10, so
	 * results are 0-2 or 6-10. A range of zero or less makes Random.nextInt throw
	 * IllegalArgumentException.
	 */
	public static int getRandomIntExcludingRange(int start, int end, int excludeStart, int excludeEnd){
		int range = end - start - (excludeEnd - excludeStart);
		int randomInt = rand.nextInt(range) + start;
		if(randomInt >= excludeStart){
			randomInt += excludeEnd - excludeStart + 1;
		}
		return randomInt;
	}

	//generate string from int without any garbage
	public static final int SPACE = ' ';
	public static final int MINUS = '-';
	public static final int POINT = '.';
	public static final int ZERO = '0';

	//scratch buffer for integer for internal work
	private static final int[] digits = new int[16];

	/**
	 * Writes the digits into buffer from index on and returns the next free index; -120 writes
	 * '-','1','2','0' and returns index+4. The digits are built in reverse in the shared digits
	 * array first.
	 */
	public static final int decomposeInteger(char[] buffer, int index, int value) {
		// Handle zero.
		if (value == 0)
			buffer[index++] = (char) ZERO;
		else {
			// Use the absolute value to avoid modulus of negative values.
			if (value < 0) {
				value = -value;
				buffer[index++] = (char) MINUS;
			}

			// c counts the digits stored; 16 slots are enough for the ten digits of any int.
			// digits is shared, so calls must not overlap.
			int c = 0;

			// Decompose the int into its component digits.
			for (; value > 0; value /= 10)
				digits[c++] = value % 10 + ZERO;

			// Reverse the array to print from left to right.
			while (--c >= 0)
				buffer[index++] = (char) digits[c];
		}

		return index;
	}

	/**
	 * buttonYpos is the button's top edge and the box extends downward by buttonHeight; a touch
	 * exactly on an edge does not count.
	 */
	public static boolean buttonPressed(float buttonXpos, float buttonYpos, float buttonWidth, float buttonHeight, float touchX, float touchY){
		return touchY > buttonYpos - buttonHeight &&
				touchY < buttonYpos &&
				touchX > buttonXpos &&
				touchX < buttonXpos + buttonWidth;
	}

	/**
	 * One boundary edge list is added per inserted point; nothing in generateTriangles clears it,
	 * so entries pile up across calls.
	 */
	public static List<List<Edge>> polygonList = new ArrayList<>();

	/**
	 * Bowyer–Watson Delaunay triangulation. The algorithm starts from one huge triangle around
	 * every point. For each point it removes every triangle whose circumcircle contains the point,
	 * then joins the point to each edge of the hole left behind. Triangles tied to the super
	 * triangle are discarded at the end.
	 */
	public static List<Triangle2D> generateTriangles(List<Pointf> points) {
		//saves us the effort of having to do o(n^2) checks to find a super triangle
		List<Triangle2D> triangles = new ArrayList<>();

		float maxOfAnyCoordinate = 0f;
		for (Pointf point : points) {
			maxOfAnyCoordinate = Math.max(Math.max(point.x, point.y), maxOfAnyCoordinate);
		}

		// The largest coordinate is scaled up so the super triangle's vertices lie far beyond
		// every input point.
		maxOfAnyCoordinate *= 16f;

		//super triangle
		Pointf p1 = new Pointf(0, maxOfAnyCoordinate * 3);
		Pointf p2 = new Pointf(maxOfAnyCoordinate * 3, 0);
		Pointf p3 = new Pointf(-maxOfAnyCoordinate * 3, -maxOfAnyCoordinate * 3);

		Triangle2D superTriangle = new Triangle2D(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);

		triangles.add(superTriangle);

		for (Pointf p : points) {
			List<Triangle2D> badTriangles = new ArrayList<>();
			List<Edge> polygon = new ArrayList<>();
			for (Triangle2D t : triangles) {
				Circle c = getCircumCircle(t);
				// <= means a point on a circumcircle also marks that triangle as bad.
				if (Utils.distanceSquared(c.getxPos(), c.getyPos(), p.x, p.y) <= (c.getRadius() * c.getRadius())) {
					badTriangles.add(t);
					polygon.addAll(t.getEdges());
				}

			}

			//remove duped lines
			List<Edge> badEdges = new ArrayList<>();
			//delete em by comparing
			for (Edge e1 : polygon) {
				for (Edge e2 : polygon) {
					if (e1 == e2) {
						continue;
					}

					// An edge that appears twice is shared by two bad triangles and lies inside
					// the hole. Both copies go into badEdges, and removeAll then drops every equal
					// copy, leaving only the hole's boundary.
					if (e1.equals(e2)) {
						badEdges.add(e1);
						badEdges.add(e2);
					}
				}
			}
			polygon.removeAll(badEdges);

			//remove bad triangles
			for (Triangle2D t : badTriangles) {
				triangles.remove(t);
			}
			//store polygon
			polygonList.add(polygon);
			//add edges to point to create new triangle
			for (Edge e : polygon) {
				Triangle2D newTriangle = new Triangle2D(e.x1, e.y1, e.x2, e.y2, p.x, p.y);
				triangles.add(newTriangle);
			}
		}

		//clear any fake triangles from the super triangle
		//if even a bit of the triangle touches the super triangle points then it essentially doesn't exist
		Iterator<Triangle2D> iter = triangles.iterator();
		while (iter.hasNext()) {
			Triangle2D t = iter.next();
			for (Edge e : t.getEdges()) {
				// A triangle is dropped when superTriangle.containsPoint is true for any edge
				// endpoint; break stops after the first match so iter.remove runs once.
				if (superTriangle.containsPoint(e.x1, e.y1) || superTriangle.containsPoint(e.x2, e.y2)) {
					iter.remove();
					break;
				}
			}
		}

		return triangles;
	}

	/**
	 * Closed-form circumcentre from the three vertices. If the vertices are collinear, a
	 * denominator is zero and the centre and radius come out infinite or NaN. The radius is the
	 * distance from the centre to p1.
	 */
	public static Circle getCircumCircle(Triangle2D t) {
		Pointf p1 = new Pointf(t.x1, t.y1);
		Pointf p2 = new Pointf(t.x2, t.y2);
		Pointf p3 = new Pointf(t.x3, t.y3);

		float ab = p1.x*p1.x + p1.y*p1.y;
		float cd = p2.x*p2.x + p2.y*p2.y;
		float ef = p3.x*p3.x + p3.y*p3.y;

		float circum_x = (ab * (p3.y - p2.y) + cd * (p1.y - p3.y) + ef * (p2.y - p1.y)) /
				(p1.x * (p3.y - p2.y) + p2.x * (p1.y - p3.y) + p3.x * (p2.y - p1.y)) / 2f;

		float circum_y = (ab * (p3.x - p2.x) + cd * (p1.x - p3.x) + ef * (p2.x - p1.x)) /
				(p1.y * (p3.x - p2.x) + p2.y * (p1.x - p3.x) + p3.y * (p2.x - p1.x)) / 2f;

		float circum_radius = (float) Math.sqrt((p1.x - circum_x)*(p1.x - circum_x) +
				(p1.y - circum_y)*(p1.y - circum_y));

		Circle c = new Circle(circum_radius, circum_x, circum_y);
		return c;
	}

	private static Vector2 result = new Vector2();
	/**
	 * The curves are built lazily on first use and kept. result is shared by all three easing
	 * methods.
	 */
	private static Bezier<Vector2> pathEaseIn, pathEaseOut, pathEaseInOut;

	/**
	 * Cubic Bezier. time is the curve parameter, normally 0 to 1, and the curve's y at that
	 * parameter is returned, not y at x = time.
	 */
	public static float easeIn(float time){
		if(pathEaseIn == null) {
			Vector2[] controlPoints = {
					new Vector2(0, 0),    //Start
					new Vector2(0.4f, 0), //First Handle
					new Vector2(1, 1),    //Second Handle
					new Vector2(1, 1),    //End
			};
			pathEaseIn = new Bezier<Vector2>(controlPoints);
		}
		pathEaseIn.valueAt(result, time);
		return result.y;
	}

	public static float easeOut(float time){
		if(pathEaseOut == null) {
			Vector2[] controlPoints = {
					new Vector2(0,0),    //Start
					new Vector2(0,0), //First Handle
					new Vector2(0.2f, 1),    //Second Handle
					new Vector2(1, 1),    //End
			};
			pathEaseOut = new Bezier<Vector2>(controlPoints);
		}
		pathEaseOut.valueAt(result, time);
		return result.y;
	}

	public static float easeInOut(float time){
		if(pathEaseInOut == null) {
			Vector2[] controlPoints = {
					new Vector2(0, 0),    //Start
					new Vector2(0.4f, 0), //First Handle
					new Vector2(0.2f, 1),    //Second Handle
					new Vector2(1, 1),    //End
			};
			pathEaseInOut = new Bezier<Vector2>(controlPoints);
		}
		pathEaseInOut.valueAt(result, time);
		return result.y;
	}

	private static Map<NonGarbageInteger, PerlinNoiseGenerator> perlinNoiseGeneratorMap = new HashMap<>();
	private static NonGarbageInteger seedInteger = new NonGarbageInteger();

	/**
	 * seedInteger is mutated and used only as a lookup key, so a hit allocates nothing. A fresh
	 * NonGarbageInteger is stored as the real key, because storing the mutable one would change
	 * the key inside the map on the next call. One generator per seed is created and cached for
	 * the life of the class.
	 */
	public static float getPerlinNoise1D(int seed, float time){
		seedInteger.setValue(seed);
		if(!perlinNoiseGeneratorMap.containsKey(seedInteger)){
			PerlinNoiseGenerator generator = new PerlinNoiseGenerator(seed);
			perlinNoiseGeneratorMap.put(new NonGarbageInteger(seed), generator);
		}
		PerlinNoiseGenerator generator = perlinNoiseGeneratorMap.get(seedInteger);
		return generator.noise1(time);
	}

	/**
	 * Mutable int key whose equals and hashCode depend only on value, so a reused instance can
	 * find entries stored under another instance with the same value.
	 */
	private static class NonGarbageInteger{
		public NonGarbageInteger(){

		}

		public NonGarbageInteger(int value){
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		private int value = 0;

		@Override
		public boolean equals(Object other){
			if (other == null) return false;
			if (this == other) return true;
			if (other instanceof NonGarbageInteger){
				NonGarbageInteger otherInteger = (NonGarbageInteger)other;
				return (this.value == otherInteger.value);
			}
			return false;
		}

		@Override
		public int hashCode(){
			return value;
		}
	}

	private static final int ANDROID_A_BUTTON = Input.Keys.BUTTON_A;

	/**
	 * Only the first connected controller is polled. Touch counts only when includeTouch is true.
	 */
	public static boolean mainActionPressed(boolean includeTouch){
		//will check the action of any controller, keyboard or touch --> if consistent controllers only must sort out life cycle
		Array<Controller> controllers = Controllers.getControllers();
		boolean controllerButtonPressed = false;
		if(controllers.size > 0){
			Controller activeController = controllers.get(0);
			controllerButtonPressed = activeController.getButton(Input.Buttons.LEFT) || activeController.getButton(ANDROID_A_BUTTON);
		}

		//any key except F1, the alt keys and tab
		boolean keyboardPressed = Gdx.input.isKeyPressed(Input.Keys.ANY_KEY) &&
				!Gdx.input.isKeyPressed(Input.Keys.F1) &&
				!Gdx.input.isKeyPressed(Input.Keys.ALT_LEFT) &&
				!Gdx.input.isKeyPressed(Input.Keys.ALT_RIGHT) &&
				!Gdx.input.isKeyPressed(Input.Keys.TAB);

		return (Gdx.input.isTouched() && includeTouch) || keyboardPressed || controllerButtonPressed ;
	}

	/**
	 * Starts true so a controller button already held on the first call does not register as a new
	 * press.
	 */
	private static boolean controllerPressedLastFrame = true;

	public static boolean mainActionJustPressed(boolean includeTouch){
		//will check the action of any controller, keyboard or touch --> if consistent controllers only must sort out life cycle
		Array<Controller> controllers = Controllers.getControllers();
		boolean controllerButtonPressed = false;
		if(controllers.size > 0){
			Controller activeController = controllers.get(0);
			controllerButtonPressed = activeController.getButton(Input.Buttons.LEFT) || activeController.getButton(ANDROID_A_BUTTON);
		}

		// Only space counts on the keyboard here. The controller press is edge-detected against
		// the previous call, so calling this more than once per frame would swallow the edge.
		boolean result = (Gdx.input.justTouched() && includeTouch) || Gdx.input.isKeyJustPressed(Input.Keys.SPACE) || (controllerButtonPressed && !controllerPressedLastFrame);
		// Must follow computing result so the next call compares against this call's state.
		controllerPressedLastFrame = controllerButtonPressed;
		return result;
	}

	/**
	 * Returns the larger screen dimension, and GetScreenHeight the smaller, giving landscape sizes
	 * whatever the device orientation.
	 */
	public static int GetScreenWidth(){
		return Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public static int GetScreenHeight(){
		return Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
}
