/*
 * Draws a hex board onto a Graphics2D, either as a still map preview from raw positions or as an
 * animated frame that blends one turn into the next. Board position (x, y) is projected to world
 * point (-1.732x, x + 2y), and tiles are drawn as hexagons of radius 1 around that point after a
 * scale with negated y and a translate that centre the view. The frame path runs autoPan first,
 * which eases a camera box kept in static fields between calls. It then paints tiles, bases,
 * spawns, snow, units and the current action in that order, so later layers cover earlier ones.
 * Team colours, character sprites and snow images are loaded once by the static initializer from
 * paths relative to the working directory, and every call shares them.
 */
package quanelix;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import quanelix.api.Action;
import quanelix.api.Base;
import quanelix.api.Color;
import quanelix.api.Direction;
import quanelix.api.Position;
import quanelix.api.Positionable;
import quanelix.api.ShoutAction;
import quanelix.api.Stat;
import quanelix.api.Team;
import quanelix.api.ThrowAction;
import quanelix.api.Tile;
import quanelix.api.Turn;
import quanelix.api.Unit;

public class Renderer
{

	/**
	 * Camera corners used by autoPan, kept between frames so the view can ease toward its target;
	 * while both are at (0,0) autoPan treats the camera as unset and seeds it from the board
	 * extent.
	 */
	static Point2D.Double lastUL = new Point2D.Double();
	static Point2D.Double lastDR = new Point2D.Double();
	
	/**
	 * Palette from team colour to AWT colour, filled in the static block; a Color constant with no
	 * entry yields null from get.
	 */
	static final Map<Color, java.awt.Color> colors = new EnumMap<Color, java.awt.Color>(Color.class);
	
	/**
	 * tiles must be non-empty, since its first element is read before any check. spawns may hold
	 * at most as many sets as there are Color constants, because set s takes the colour of the
	 * constant with ordinal s. Layers are white tiles, then grey bases with their neighbours, then
	 * spawns, each covering the last.
	 */
	public static void render(Graphics2D g, Set<Position> tiles, Set<Position> bases, List<Set<Position>> spawns) {
		
		Iterator<? extends Position> iter = tiles.iterator();
		Position p = iter.next();
		
		// The first projected tile seeds all four extremes, so the loop only has to compare.
		Point2D.Double start = new Point2D.Double(
		        -(p.x() * 1.732),
		        p.x() + (2 * p.y()));
		
		Point2D.Double left = start;
		Point2D.Double bottom = start;
		Point2D.Double right = start;
		Point2D.Double up = start;
		
		while(iter.hasNext()) {
			Position p1 = iter.next();
			Point2D.Double next = new Point2D.Double(
				-(p1.x() * 1.732),
			    p1.x() + (2 * p1.y()));

			// Each extreme keeps a whole projected point, but only its y (up, bottom) or x (left,
			// right) is used for the box corners.
			if (next.y > up.y)
				up = next;
			
			if (next.x > right.x)
				right = next;

			if (next.y < bottom.y)
				bottom = next;

			if (next.x < left.x)
				left = next;
		}
		
		//create boundaries from ULtopleft
		Point2D.Double ul = new Point2D.Double(left.x, up.y);
		Point2D.Double dr = new Point2D.Double(right.x, bottom.y);
		// The larger side of the box sets the zoom so the map fits both ways: for a box 10 wide
		// and 6 tall, scale is 10 and one world unit becomes 0.125, so the board spans 1.25 units
		// across; the negative y factor flips the axis.
		double scale = Math.max(
			Math.abs(dr.x - ul.x),
			Math.abs(dr.y - ul.y));
		g.scale(1.25 / scale, -1.25 / scale);
		
		// The translate comes after the scale, so it is in world units and moves the box midpoint
		// to the origin: with ul.x = -4 and dr.x = 6, center.x is -1 and the midpoint 1 moves to
		// 0.
		Point2D.Double center = new Point2D.Double(
			-(dr.x + ul.x) / 2,
			(dr.y + ul.y) / 2);
		g.translate(center.x, -center.y);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

		for(Position tile : tiles) {
			//draw hex
			double x = tile.position().x();
			double y = tile.position().y();

			g.setColor(java.awt.Color.WHITE);
			
	        g.fill(hexagon(
			    new Point2D.Double(
			        -(x * 1.732), 
			        x + (2 * y))));
		}
		
		// Each base greys its own hex and its neighbours; the set drops a position listed twice so
		// it is filled once.
		for(Position base : bases) {
			//draw hex
			Set<Position> coverage = new HashSet<Position>();
			coverage.add(base);
			coverage.addAll(base.neighbors());
			
			for(Position position : coverage) {
				double x = position.x();
				double y = position.y();
		
				g.setColor(java.awt.Color.GRAY);
				
		        g.fill(hexagon(
				    new Point2D.Double(
				        -(x * 1.732), 
				        x + (2 * y))));
			}
		}
		
		for(int s = 0; s < spawns.size(); s++) {
			for(Position position : spawns.get(s)) {
				//draw hex
				double x = position.x();
				double y = position.y();
		
				g.setColor(colors.get(Color.values()[s]));
				
		        g.fill(hexagon(
				    new Point2D.Double(
				        -(x * 1.732), 
				        x + (2 * y))));
			}
		}
	}
		
	/**
	 * tweenPercent is the fraction of the way from turn to nextTurn, expected in 0 to 1. autoPan
	 * must run first because it sets the transform every later layer draws through, and since it
	 * moves the shared camera, each call advances the pan by one step. turn must have an actor,
	 * because that actor's counterpart in nextTurn is looked up for the action layer.
	 */
	public static void render(Graphics2D g, Turn turn, Turn nextTurn, Action action, float tweenPercent) {
		
		autoPan(g, turn);
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
		
		renderTiles(g, turn.tiles());
		renderBases(g, turn, nextTurn, tweenPercent);
		renderTeams(g, turn.allTeams());
		renderSnow(g, turn.tiles());
		renderUnits(g, turn, nextTurn, tweenPercent);
		renderAction(g, turn, turn.actor(), nextTurn.current(turn.actor()), action, tweenPercent);
	}
	
	
	/**
	 * Takes the extreme unit positions, skipping units without one, pads them by two cells and
	 * projects the padded box. The stored corners then move one percent of the way toward it.
	 * Scale and translation come from the stored corners, not the target, so the view drifts
	 * instead of jumping.
	 */
	private static void autoPan(Graphics2D g, Turn turn) {
		Iterator<? extends Positionable> iter = turn.allUnits().iterator();

		Position up = null;
		Position right = null;
		Position bottom = null;
		Position left = null;

		while (iter.hasNext()) {
			Position next = iter.next().position();
			if (next == null) continue;
			
			if (up == null || next.y() > up.y())
				up = next;
			
			if (right == null || next.x() > right.x())
				right = next;

			if (bottom == null || next.y() < bottom.y())
				bottom = next;

			if (left == null || next.x() < left.x())
				left = next;
		}
		// Only while both corners are still zero are the tiles folded into the extremes and the
		// corners set straight to that unpadded box, so the camera starts on the whole board; at
		// least one tile or positioned unit is needed here, or left stays null.
		if (lastUL.getX() == 0 && lastUL.getY() == 0 && lastDR.getX() == 0 && lastDR.getY() == 0) {
			for (Tile t : turn.tiles()) {
				Position next = t.position();
				if (next == null) continue;
				
				if (up == null || next.y() > up.y())
					up = next;
				
				if (right == null || next.x() > right.x())
					right = next;
	
				if (bottom == null || next.y() < bottom.y())
					bottom = next;
	
				if (left == null || next.x() < left.x())
					left = next;
			}
			lastUL = new Point2D.Double(-(left.x() * 1.732), left.x() + (2 * up.y()));
			lastDR = new Point2D.Double(-(right.x() * 1.732), right.x() + (2 * bottom.y()));
		}


		//create boundaries from ULtopleft
		if (up != null) {
			// Padding is added in board coordinates before projection, for example left.x = 3
			// becomes 1, which projects to world x -1.732.
			up = new Position(up.x(), up.y() + 2);
			bottom = new Position(bottom.x(), bottom.y() - 2);
			left = new Position(left.x() - 2, left.y());
			right = new Position(right.x() + 2, right.y());
			Point2D.Double ul = new Point2D.Double(-(left.x() * 1.732), left.x() + (2 * up.y()));
			Point2D.Double dr = new Point2D.Double(-(right.x() * 1.732), right.x() + (2 * bottom.y()));
			
			// Each call closes 1% of the remaining gap: a corner at x 0 with target -10 moves to
			// -0.1, then -0.199, and so on, so pan speed depends on how often frames are drawn.
			float tweenSpeed = .01f;

			lastUL = tween(lastUL, ul, tweenSpeed);
			lastDR = tween(lastDR, dr, tweenSpeed);
		}
		// Both factors divide by the smaller of the x and y differences between the stored
		// corners, with y negated to flip the axis as in the map preview.
		g.scale(1 / Math.min(lastDR.getX() - lastUL.getX(), lastDR.getY() - lastUL.getY()),
		        -1 / Math.min(lastDR.getX() - lastUL.getX(), lastDR.getY() - lastUL.getY()));
		// As in the preview, the translate is in scaled units and moves the stored box midpoint to
		// the origin.
		Point2D.Double center = new Point2D.Double(-(lastDR.getX() + lastUL.getX()) / 2, (lastDR.getY() + lastUL.getY()) / 2);
		g.translate(center.x, -center.y);
	}

	/**
	 * Fills every tile hex in white as the bottom layer of a frame.
	 */
	private static void renderTiles(Graphics2D g, Set<? extends Tile> tiles) {
		for(Tile tile : tiles) {
			//draw hex
			double x = tile.position().x();
			double y = tile.position().y();

			g.setColor(java.awt.Color.WHITE);
			
			g.fill(hexagon(
			    new Point2D.Double(
			        -(x * 1.732), 
			        x + (2 * y))));
		}
	}
	
	
	//Image Library
	static final Map<Integer, Image> snowImages = new HashMap<Integer, Image>();
	
	/**
	 * Stacks tile.snow() overlay images on each tile, with image choice and offsets hashed from
	 * the tile coordinates and layer index i, so a tile looks the same every frame. For tile (0,
	 * 0), layer 1 gives index 497 % 6 = 5, a 0.6 y offset, and x hash 119 * 311 % 71 = 18, so an x
	 * offset of 0.8 * 18 / 71, about 0.2.
	 */
	private static void renderSnow(Graphics2D g, Set<? extends Tile> tiles) {
		g.setColor(java.awt.Color.BLUE);
		for(Tile tile : tiles) {
			//draw hex
			double x = tile.position().x();
			double y = tile.position().y();

			Point2D.Double center = new Point2D.Double(-(x * 1.732), x + (2 * y));
		
			for(int i = 0; i < tile.snow(); i++) {
				// abs of a remainder by 6 keeps the index in 0 to 5 even for negative coordinates.
				int snowIndex = Math.abs((tile.position().y() * 93 + tile.position().x() * 17 + i * 497) % 6);
				Image snowImage = snowImages.get(snowIndex);
				// A missing image only prints a line to standard output; drawing goes on.
				if (snowImage == null) 
					System.out.println("SCREAM!");
				// Java keeps the sign of the dividend, so a negative sum yields -1 here and a -0.6
				// offset, not only 0 or 0.6.
				int topOrBottom = (tile.position().y() + tile.position().x() + i) % 2;
				double yOffset = 0.6 * topOrBottom;
				// The products can be negative or wrap around int; abs below maps the remainder
				// into 0 to 70, so xOffset stays within 0 to about 0.79.
				int leftToRight = ((tile.position().y() * 471 + i * 119) * (tile.position().x() * 163 + i * 311)) % 71;
				double xOffset = 0.8 * (Math.abs(leftToRight) / 71.0);
				AffineTransform transform = new AffineTransform();
				transform.translate(center.x + .95 - xOffset, center.y - 0.5 + yOffset);
				// Negative x undoes the horizontal mirror introduced by the scene transform. Each
				// image pixel is 1/90 world unit.
				transform.scale(-1 / 90f, 1 / 90f);
				g.drawImage(snowImage, transform, null);
			}
		}
	}	

	/**
	 * Each base is seven hexes, its six neighbours in a fixed ring and then its centre, recoloured
	 * one by one from the current owner to the nextTurn owner as the frame advances. Unowned bases
	 * are grey, owned ones a brighter team colour. The prior paint is saved and restored around
	 * the loop.
	 */
	private static void renderBases(Graphics2D g, Turn turn, Turn nextTurn, float tweenPercent) {
		final Paint fill = g.getPaint();
		
		for (Base base : turn.allBases()) {
			Base nextBase = nextTurn.current(base);
			Position p = base.position();
			Position positions[] = {
					new Position(p.x(), p.y() + 1),
					new Position(p.x() - 1, p.y() + 1),
					new Position(p.x() - 1, p.y()),
					new Position(p.x(), p.y() - 1),
					new Position(p.x() + 1, p.y() - 1),
					new Position(p.x() + 1, p.y()),
					new Position(p.x(), p.y())};
			
			for(int i = 0; i < positions.length; i++) {
				
				// Hex i switches once i / 7 is at most tweenPercent: at 0.3, hexes 0, 1 and 2 (0,
				// 0.14, 0.29) show the new owner and the rest the old; hex 0 switches already at 0
				// and the centre last, at 6/7.
				float tilePercent = (float)i / positions.length;
				Position position = positions[i];
				
				double x = position.x();
				double y = position.y();

				if(tilePercent <= tweenPercent) {
					g.setColor(
							nextBase.owner() == null ? 
									java.awt.Color.GRAY :
									colors.get(nextBase.owner().color()).brighter());
				}
				else {
					g.setColor(
							base.owner() == null ? 
									java.awt.Color.GRAY :
									colors.get(base.owner().color()).brighter());
				}
				
		        
				g.fill(hexagon(
					    new Point2D.Double(
					        -(x * 1.732), 
					        x + (2 * y))));
			}
		}
		
		g.setPaint(fill);
	}
	
	/**
	 * Draws each positioned unit as its team sprite with a warmth bar and the snowballs it holds
	 * in nextTurn. The acting unit, if it has a path of two or more positions, gets red path
	 * segments and is placed by interpolating along them.
	 */
	private static void renderUnits(Graphics2D g, Turn turn, Turn nextTurn, float tweenPercent) {
		for(Unit unit : turn.allUnits()) {
			if(unit.position() != null) {
				double x = unit.position().x();
				double y = unit.position().y();

				if(unit.equals(turn.actor()) && turn.getPath() != null && turn.getPath().size() > 1) {
					//draw path
					for(int i = 0; i < turn.getPath().size() - 1; i++) {
						Position start = turn.getPath().get(i);
						Position end = turn.getPath().get(i + 1);

						Point2D.Double startPoint = new Point2D.Double(-(start.x() * 1.732), start.x() + (2 * start.y()));
						Point2D.Double endPoint = new Point2D.Double(-(end.x() * 1.732), end.x() + (2 * end.y()));

						g.setColor(java.awt.Color.RED);
						g.setStroke(new BasicStroke(0.1f));
						g.draw(new Line2D.Double(startPoint, endPoint));
					}
					
					// tweenPercent is split evenly over the path segments: with 3 points there are
					// 2 segments, and 0.75 gives sector 1 with local fraction (0.75 - 0.5) / 0.5 =
					// 0.5, halfway from point 1 to point 2; at 1.0 the sector clamps to 1 with
					// fraction 1, the path end.
					int sectors = turn.getPath().size() - 1;
					int sector = (int) (tweenPercent * sectors);
					if (sector >= sectors) sector = sectors - 1;
					if (sector < 0) sector = 0;
					
					Position start = turn.getPath().get(sector);
					Position end = turn.getPath().get(sector + 1);
					
					float tweenPartSize = 1 / (float)sectors;
					float tweenPart = tweenPercent - sector*tweenPartSize;
					tweenPart = tweenPart / tweenPartSize;
					
					// Interpolation is in board coordinates; the projection below is linear, so
					// this matches interpolating in world space.
					Point2D.Double startPoint = new Point2D.Double(start.x(), start.y());
					Point2D.Double endPoint = new Point2D.Double(end.x(), end.y());
					Point2D.Double tweened = tween(startPoint, endPoint, tweenPart);
					
					x = tweened.getX();
					y = tweened.getY();
				}

				Point2D.Double origin = new Point2D.Double(-(x * 1.732), x + (2 * y));
				
				AffineTransform transform = new AffineTransform();
				transform.translate(origin.x - .3, origin.y - .75);
				transform.scale(.00221, .00221);
				// Every unit is drawn with its team's south-facing sprite, whatever its movement.
				g.drawImage(directions.get(unit.team().color()).get(Direction.SOUTH), transform, null);
				
								
				// Fraction of maximum warmth, so 5 of 10 gives 0.5; this is float division, so a
				// maximum of 0 gives infinity or NaN rather than an exception.
				float percentHP = (float) unit.warmth() / unit.statistic(Stat.WARMTH);

				// origin is shifted for the bar and shifted back so the snowballs use the sprite
				// anchor.
				origin.y -= 0.9;
				g.setColor(java.awt.Color.RED);
				// rectangle is centred on origin, so the green bar shrinks toward the middle of
				// the red one, not from one side.
				g.fill(rectangle(origin, new Point2D.Double(1, 0.25)));		
				g.setColor(java.awt.Color.GREEN);
				g.fill(rectangle(origin, new Point2D.Double(percentHP, 0.25)));	
				origin.y += 0.9;
				Unit nextUnit = nextTurn.current(unit);
				// One ball sits 0.4 to one side, two sit at -0.4 and +0.4, and three form two at
				// ±0.15 with a third between them offset by -0.15 in y; any other count draws
				// none.
				if (nextUnit.snowballs() == 1) {
					origin.x -= .4;
					renderSnowball(g, origin);
				}
				else if (nextUnit.snowballs() == 2) {
					origin.x -= .4;
					renderSnowball(g, origin);
					origin.x += .8;
					renderSnowball(g, origin);
				}
				else if (nextUnit.snowballs() == 3) {
					origin.x -= .15;
					renderSnowball(g, origin);
					origin.x += .3;
					renderSnowball(g, origin);
					origin.x -= .15;
					origin.y -= .15;
					renderSnowball(g, origin);
				}
			}
		}
	}
	
	/**
	 * Fills a white ball 0.3 across with a black outline, spanning origin.x ± 0.15 and origin.y to
	 * origin.y + 0.3, and leaves that stroke and black colour set for whatever draws next.
	 */
	private static void renderSnowball(Graphics2D g, Point2D.Double origin) {
		g.setStroke(new BasicStroke(.05f));

		g.setColor(java.awt.Color.white);
		
		g.fill(new Ellipse2D.Double(origin.x - 0.15, origin.y, 0.3, 0.3));
		
		g.setColor(java.awt.Color.BLACK);
		
		g.draw(new Ellipse2D.Double(origin.x - 0.15, origin.y, 0.3, 0.3));
		
	}
	
	/**
	 * Fills each spawn hex in its team colour; drawn after the bases, so a spawn on a base hex
	 * shows the team colour.
	 */
	private static void renderTeams(Graphics2D g, Set<Team> teams) {
		for(Team team : teams) {
			for(Position position : team.spawns()) {
				double x = position.x();
				double y = position.y();
				
				g.setColor(colors.get(team.color()));
				
				g.fill(hexagon(
					    new Point2D.Double(
					        -(x * 1.732), 
					        x + (2 * y))));
			}
		}
	}
	
	/**
	 * Sprite table from team colour to facing to image, filled by the static block.
	 */
	private static final Map<Color, Map<Direction, Image>> directions;

	static {

		// RGB values for the six team colours.
		colors.put(Color.LOCHMARA, new java.awt.Color(51, 102, 170));
		colors.put(Color.JAZZBERRY, new java.awt.Color(153, 34, 136));
		colors.put(Color.MEADOW, new java.awt.Color(17, 170, 153));
		colors.put(Color.ALIZARIN, new java.awt.Color(238, 51, 51));
		colors.put(Color.ASPARAGUS, new java.awt.Color(102, 170, 85));
		colors.put(Color.MANGO, new java.awt.Color(238, 119, 34));
	
		//load images
		directions = new EnumMap<>(Color.class);
		directions.put(Color.ALIZARIN, new EnumMap<Direction, Image>(Direction.class));
		directions.put(Color.ASPARAGUS, new EnumMap<Direction, Image>(Direction.class));
		directions.put(Color.JAZZBERRY, new EnumMap<Direction, Image>(Direction.class));
		directions.put(Color.LOCHMARA, new EnumMap<Direction, Image>(Direction.class));
		directions.put(Color.MANGO, new EnumMap<Direction, Image>(Direction.class));
		directions.put(Color.MEADOW, new EnumMap<Direction, Image>(Direction.class));
	
		// All loads share one try, so the first file that cannot be read skips the rest and leaves
		// their entries missing, while the class still initializes after the stack trace.
		// snowImages is filled here, so its declaration must stay above this block to exist first.
		try {
			//Image loading try block
			
			directions.get(Color.ALIZARIN).put(Direction.SOUTH_WEST, ImageIO.read(new File("art/characters/alizarin/facing_1.png")));
			directions.get(Color.ALIZARIN).put(Direction.NORTH_WEST, ImageIO.read(new File("art/characters/alizarin/facing_2.png")));
			directions.get(Color.ALIZARIN).put(Direction.NORTH, ImageIO.read(new File("art/characters/alizarin/facing_3.png")));
			directions.get(Color.ALIZARIN).put(Direction.NORTH_EAST, ImageIO.read(new File("art/characters/alizarin/facing_4.png")));
			directions.get(Color.ALIZARIN).put(Direction.SOUTH_EAST, ImageIO.read(new File("art/characters/alizarin/facing_5.png")));
			directions.get(Color.ALIZARIN).put(Direction.SOUTH, ImageIO.read(new File("art/characters/alizarin/facing_6.png")));

			directions.get(Color.ASPARAGUS).put(Direction.SOUTH_WEST, ImageIO.read(new File("art/characters/asparagus/facing_1.png")));
			directions.get(Color.ASPARAGUS).put(Direction.NORTH_WEST, ImageIO.read(new File("art/characters/asparagus/facing_2.png")));
			directions.get(Color.ASPARAGUS).put(Direction.NORTH, ImageIO.read(new File("art/characters/asparagus/facing_3.png")));
			directions.get(Color.ASPARAGUS).put(Direction.NORTH_EAST, ImageIO.read(new File("art/characters/asparagus/facing_4.png")));
			directions.get(Color.ASPARAGUS).put(Direction.SOUTH_EAST, ImageIO.read(new File("art/characters/asparagus/facing_5.png")));
			directions.get(Color.ASPARAGUS).put(Direction.SOUTH, ImageIO.read(new File("art/characters/asparagus/facing_6.png")));

			directions.get(Color.JAZZBERRY).put(Direction.SOUTH_WEST, ImageIO.read(new File("art/characters/jazzberry/facing_1.png")));
			directions.get(Color.JAZZBERRY).put(Direction.NORTH_WEST, ImageIO.read(new File("art/characters/jazzberry/facing_2.png")));
			directions.get(Color.JAZZBERRY).put(Direction.NORTH, ImageIO.read(new File("art/characters/jazzberry/facing_3.png")));
			directions.get(Color.JAZZBERRY).put(Direction.NORTH_EAST, ImageIO.read(new File("art/characters/jazzberry/facing_4.png")));
			directions.get(Color.JAZZBERRY).put(Direction.SOUTH_EAST, ImageIO.read(new File("art/characters/jazzberry/facing_5.png")));
			directions.get(Color.JAZZBERRY).put(Direction.SOUTH, ImageIO.read(new File("art/characters/jazzberry/facing_6.png")));

			directions.get(Color.LOCHMARA).put(Direction.SOUTH_WEST, ImageIO.read(new File("art/characters/lochmara/facing_1.png")));
			directions.get(Color.LOCHMARA).put(Direction.NORTH_WEST, ImageIO.read(new File("art/characters/lochmara/facing_2.png")));
			directions.get(Color.LOCHMARA).put(Direction.NORTH, ImageIO.read(new File("art/characters/lochmara/facing_3.png")));
			directions.get(Color.LOCHMARA).put(Direction.NORTH_EAST, ImageIO.read(new File("art/characters/lochmara/facing_4.png")));
			directions.get(Color.LOCHMARA).put(Direction.SOUTH_EAST, ImageIO.read(new File("art/characters/lochmara/facing_5.png")));
			directions.get(Color.LOCHMARA).put(Direction.SOUTH, ImageIO.read(new File("art/characters/lochmara/facing_6.png")));

			directions.get(Color.MANGO).put(Direction.SOUTH_WEST, ImageIO.read(new File("art/characters/mango/facing_1.png")));
			directions.get(Color.MANGO).put(Direction.NORTH_WEST, ImageIO.read(new File("art/characters/mango/facing_2.png")));
			directions.get(Color.MANGO).put(Direction.NORTH, ImageIO.read(new File("art/characters/mango/facing_3.png")));
			directions.get(Color.MANGO).put(Direction.NORTH_EAST, ImageIO.read(new File("art/characters/mango/facing_4.png")));
			directions.get(Color.MANGO).put(Direction.SOUTH_EAST, ImageIO.read(new File("art/characters/mango/facing_5.png")));
			directions.get(Color.MANGO).put(Direction.SOUTH, ImageIO.read(new File("art/characters/mango/facing_6.png")));

			directions.get(Color.MEADOW).put(Direction.SOUTH_WEST, ImageIO.read(new File("art/characters/meadow/facing_1.png")));
			directions.get(Color.MEADOW).put(Direction.NORTH_WEST, ImageIO.read(new File("art/characters/meadow/facing_2.png")));
			directions.get(Color.MEADOW).put(Direction.NORTH, ImageIO.read(new File("art/characters/meadow/facing_3.png")));
			directions.get(Color.MEADOW).put(Direction.NORTH_EAST, ImageIO.read(new File("art/characters/meadow/facing_4.png")));
			directions.get(Color.MEADOW).put(Direction.SOUTH_EAST, ImageIO.read(new File("art/characters/meadow/facing_5.png")));
			directions.get(Color.MEADOW).put(Direction.SOUTH, ImageIO.read(new File("art/characters/meadow/facing_6.png")));

			snowImages.put(-1, ImageIO.read(new File("art/obstacles/snow.png")));
			snowImages.put(0, ImageIO.read(new File("art/obstacles/snow01.png")));
			snowImages.put(1, ImageIO.read(new File("art/obstacles/snow02.png")));
			snowImages.put(2, ImageIO.read(new File("art/obstacles/snow03.png")));
			snowImages.put(3, ImageIO.read(new File("art/obstacles/snow04.png")));
			snowImages.put(4, ImageIO.read(new File("art/obstacles/snow05.png")));
			snowImages.put(5, ImageIO.read(new File("art/obstacles/snow06.png")));
		}
		catch (IOException e) {
			e.printStackTrace();
		}

	}		
	
	/**
	 * A throw is drawn only if turn accepts the action and the actor is on the board with a target
	 * and at least one snowball; the ball is interpolated from actor to target in world space and
	 * shifted by -0.5 on both axes. Each unit with a shout then gets a label and pointer above it.
	 */
	private static void renderAction(Graphics2D g, Turn turn, Unit actor, Unit nextActor, Action action,
            float tweenPercent) {
		g.setStroke(new BasicStroke(0.1f));
		if(action instanceof ThrowAction && turn.isValid(action) && actor.position() != null && ((ThrowAction)action).target() != null && actor.snowballs() > 0) {
			double sx = actor.position().x();
			double sy = actor.position().y();
			double tx = ((ThrowAction)action).target().x();
			double ty = ((ThrowAction)action).target().y();
			Point2D.Double source = new Point2D.Double(-(sx * 1.732), sx + (2 * sy));
			Point2D.Double target = new Point2D.Double(-(tx * 1.732), tx + (2 * ty));
			Point2D.Double tweened = tween(source, target, tweenPercent);
			tweened.x -= .5;
			tweened.y -= .5;
			renderSnowball(g, tweened);
		}
		for(Unit u : turn.allUnits()) {
			// Units with no message, an empty one or no position are skipped; an empty message
			// would give a zero-width image, which BufferedImage rejects.
			if(ShoutAction.getMessage(u) == null || ShoutAction.getMessage(u).length() == 0) continue;

			if (u.position() == null) continue;
			String message = ShoutAction.getMessage(u);
			Position pos = u.position();
			Point2D.Double source = new Point2D.Double(-(pos.x() * 1.732), pos.x() + (2 * pos.y()));
			source.y -= .9;
			// drawString ends by setting the team colour, so the pointer triangle below is filled
			// in that colour.
			drawString(g, message, source.x, source.y - .5, colors.get(u.team().color()));
			g.fill(triangle(source));
		}
	}

	/**
	 * Renders text at 18-point bold, white on the given colour, into an image sized from g's
	 * metrics for the same font, then draws it with 18 image pixels per world unit. The x scale is
	 * negated and the image shifted by half its width, centring it on x with its lower edge on y:
	 * a 90-pixel label shifts by 45 / 18 = 2.5 and spans x - 2.5 to x + 2.5.
	 */
	private static Rectangle2D.Double drawString(Graphics2D g, String text, double x, double y, java.awt.Color color) {
		int size = 18;
		double sized = size;
		Font font = new Font("arial", Font.BOLD, size);
		g.setFont(font);

		//create and write on a buffered image
		int width = g.getFontMetrics().stringWidth(text);
		int height = g.getFontMetrics().getAscent() + g.getFontMetrics().getDescent();
		BufferedImage textImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D imageGraphics = textImage.createGraphics();
	    imageGraphics.setColor(color);
	    imageGraphics.fillRect(0, 0, width, height);
	    imageGraphics.setFont(font);
	    imageGraphics.setColor(java.awt.Color.WHITE);
	    imageGraphics.drawString(text, 0, g.getFontMetrics().getAscent());
	    imageGraphics.dispose();

	    //draw image to main graphics
		AffineTransform textTransform = new AffineTransform();
		textTransform.translate(x + ((width / 2) / sized), y - (height / sized));
		textTransform.scale(-1 / sized, 1 / sized);
		g.drawImage(textImage, textTransform, null);
		
		g.setColor(color);
		return new Rectangle2D.Double(x - (width / sized), y, width / sized, height / sized);
	}

	/**
	 * Four-corner path centred on origin, with size as the full width and height: size (1, 0.25)
	 * at (0, 0) gives corners at ±0.5, ±0.125; the fifth point repeats the first to close the
	 * outline.
	 */
	private static Shape rectangle(Point2D.Double origin, Point2D size) {
		final double[][] points = {
				{size.getX() / 2, size.getY() / 2},
				{-size.getX() / 2, size.getY() / 2},
				{-size.getX() / 2, -size.getY() / 2},
				{size.getX() / 2, -size.getY() / 2},
				{size.getX() / 2, size.getY() / 2}};
		
		Path2D.Double rectangle = new Path2D.Double();
		rectangle.moveTo(origin.getX() + points[0][0], origin.getY() + points[0][1]);
		for(int k = 1; k < points.length; k++) {
			rectangle.lineTo(origin.getX() + points[k][0], origin.getY() + points[k][1]);
		}
		return rectangle;
	}

	/**
	 * Hexagon of circumradius 1 with vertices every 60 degrees from angle 0, so two sides are
	 * horizontal: the first vertices are (x + 1, y) and (x + 0.5, y + 0.866); fill closes the open
	 * path.
	 */
	private static Shape hexagon(Point2D.Double origin) {
        final double phi = Math.PI / 3;
        Path2D.Double hexagon = new Path2D.Double();
        hexagon.moveTo(origin.x + Math.cos(0), origin.y + Math.sin(0));
        for(int x = 1; x < 6; x++) {
            hexagon.lineTo(origin.x + Math.cos(phi * x), origin.y + Math.sin(phi * x));
        }
        return hexagon;
    }
	
	/**
	 * Pointer triangle with its apex at origin and a 0.4-wide base 0.4 below it in y.
	 */
	private static Shape triangle(Point2D.Double origin) {
		Path2D.Double tri = new Path2D.Double();
		tri.moveTo(origin.x, origin.y);
		tri.lineTo(origin.x + 0.2, origin.y - 0.4);
		tri.lineTo(origin.x - 0.2, origin.y - 0.4);
        return tri;
    }

	/**
	 * Five-pointed star outline of ten vertices within one unit of origin, the last point
	 * repeating the first.
	 */
	@SuppressWarnings("unused")
	private static Shape star(Point2D.Double origin) {
		double[][] points = {
				{-1, -0.15}, {-0.25, -0.25}, {0, -0.9}, {0.25, -0.25}, {1, -0.15}, 
				{0.5, 0.25}, {0.6, 0.9},  {0, 0.5}, {-0.6, 0.9}, {-0.5, 0.25}, {-1, -0.15}
		};
		
		Path2D star = new Path2D.Double();
		star.moveTo(origin.getX() + points[0][0], origin.getY() + points[0][1]);
		for(int k = 1; k < points.length; k++) {
			star.lineTo(origin.getX() + points[k][0], origin.getY() + points[k][1]);
		}
		return star;
	}

	/**
	 * Linear interpolation into a new point: 0 gives current, 1 gives next, and values outside 0
	 * to 1 extrapolate; between (0, 0) and (10, 4) at 0.25 it gives (2.5, 1).
	 */
	private static Point2D.Double tween(Point2D.Double current, Point2D.Double next, float tween) {
	    Point2D.Double between = new Point2D.Double();
	    between.x = current.x * (1 - tween) + next.x * tween;
	    between.y = current.y * (1 - tween) + next.y * tween;
	    return between;
	}
}
