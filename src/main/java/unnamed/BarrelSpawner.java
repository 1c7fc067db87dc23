/*
 * Runs one round of barrels. startRound sets the round parameters and launches the first barrel.
 * On each spawnTimer expiry, update launches another barrel from the fixed pool and then advances
 * every barrel. onEvent counts event 11 and hit reports (event 1) to end the round or start a
 * bonus round. A launch takes the first inactive slot, so nothing launches while every slot is
 * busy. A normal round spreads barrels over four lanes; the bonus round alternates two lanes.
 * lastSide keeps two consecutive launches out of the same lane.
 */
package unnamed;

public class BarrelSpawner implements EventHandler
{
	public Barrel[] barrels;

	public Cooldown spawnTimer;

	public RandomGenerator random;
	public EventDispatcher events;

	/**
	 * Number of scheduled kind-1 barrels; it bounds cursor, and at round end hits must equal it
	 * exactly for succeeded to be set.
	 */
	public int requiredHits;
	/**
	 * Barrels launched in a normal round, and also the ticks count that ends that round.
	 */
	public int roundSize;
	/**
	 * Barrels in the bonus round; zero or less means no bonus round follows.
	 */
	public int limit;
	/**
	 * Launches so far in the current phase; spawned + 1 is the 1-based number of the next launch,
	 * matched against spawnIndexes.
	 */
	public int spawned;
	/**
	 * Count of event 11 since the round or bonus round began.
	 */
	public int ticks;
	public int hits;
	public int misses;
	/**
	 * Interval passed to launch for lanes moving in direction 0 (upperLane) and direction 1
	 * (lowerLane).
	 */
	public int upperLane;
	public int lowerLane;
	public int startX;
	/**
	 * Next unused entry in spawnIndexes and spawnFlags.
	 */
	public int cursor;

	/**
	 * Entries are matched strictly in order, so a later entry is reached only after the one before
	 * it has matched.
	 */
	public byte[] spawnIndexes;
	public byte[] spawnFlags;
	/**
	 * Lane of the previous launch, 1 to 4, or 0 when no barrel has launched yet in this phase.
	 */
	public byte lastSide;

	public boolean active;
	public boolean bonusRound;
	public boolean succeeded;

	public Countdown clock;

	public BarrelSpawner(final ImageCache loader, final RandomGenerator random, final EventDispatcher events, final int screenWidth, final Countdown clock)
	{
		barrels = new Barrel[GameConstants.barrelCount];

		this.events = events;
		this.clock = clock;
		this.random = random;

		// Placeholder limit; startRound replaces it with the round's rate before any spawning
		// happens.
		spawnTimer = new Cooldown(2000);

		active = false;
		spawned = 0;
		ticks = 0;
		cursor = 0;
		hits = 0;
		misses = 0;
		bonusRound = false;
		succeeded = false;
		lastSide = 0;

		for (int i = 0; i < GameConstants.barrelCount; i++)
		{
			barrels[i] = new Barrel(loader, events, i, screenWidth);
		}
	}

	public final void update(final int tick)
	{
		if (!active) return;

		// spawn bonus round barrels
		if (bonusRound && (spawned < limit) && spawnTimer.accumulate(tick))
		{
			// The bonus launch alternates lanes strictly. With lastSide 1, both random results
			// give lane 2; with lastSide 2, both give lane 1. Only the first pick is random.
			spawnTimer.reset();

			int pathY = 0;
			int pathDirection = 0;
			int interval = 0;

			for (int i = 0; i < GameConstants.barrelCount; i++)
			{
				if (!barrels[i].isActive())
				{
					switch (random.nextRandom() % 2)
					{
						case 0:
							if (lastSide != 1)
							{
								pathY = GameConstants.laneTop;
								pathDirection = 0;
								interval = upperLane;
								lastSide = 1;
							}
							else
							{
								// Lane 2 sits one barrel height plus laneGap below lane 1.
								pathY = (GameConstants.laneTop + barrels[i].getImage().getHeight()) + GameConstants.laneGap;
								pathDirection = 1;
								interval = lowerLane;
								lastSide = 2;
							}
							break;
						case 1:
							if (lastSide != 2)
							{
								pathY = (GameConstants.laneTop + barrels[i].getImage().getHeight()) + GameConstants.laneGap;
								pathDirection = 1;
								interval = lowerLane;
								lastSide = 2;
							}
							else
							{
								pathY = GameConstants.laneTop;
								pathDirection = 0;
								interval = upperLane;
								lastSide = 1;
							}
					}
					// Bonus barrels are always kind 0 and style 0, so none of them counts as a
					// scheduled hit.
					barrels[i].launch(FixedMath.toFixed(startX), FixedMath.toFixed(pathY), interval, (byte)pathDirection, (byte)0, (byte)0);
					spawned++;
					// Only one barrel launches per timer expiry.
					break;
				}
			}
		}

		// spawn barrels	
		if (!bonusRound && (spawned < roundSize) && spawnTimer.accumulate(tick))
		{
			// The timer restarts even if spawnBarrel finds no free slot; in that case spawned does
			// not grow, so the launch is retried on the next expiry.
			spawnTimer.reset();
			spawnBarrel();
		}
		// update barrels
		for (int i = 0; i < GameConstants.barrelCount; i++)
		{
			// Barrels keep moving after spawning has stopped, until deactivateBarrels clears them.
			barrels[i].update(tick);
		}
	}

	public final void draw(final Painter painter)
	{
		if (!active) return;
		for (int i = 0; i < GameConstants.barrelCount; i++)
		{
			barrels[i].draw(painter);
		}
	}

	public final void onEvent(final int event, final int arg, final Object data)
	{
		switch (event)
		{
			case 11:
				ticks++;

				if (!bonusRound)
				{
					// The halfway check uses integer division (roundSize 9 gives tick 4). Because
					// of the else, halfway and end cannot both fire on the same tick. Waves 2, 3
					// and 4 mod 5 fire 25, 12 and 13, which Omnibot answers by swapping its image.
					if (ticks == roundSize / 2)
					{
						switch (clock.wave % 5)
						{
							case 2:
								events.fireEvent(25);
								break;
							case 3:
								events.fireEvent(12);
								break;
							case 4:
								events.fireEvent(13);
								break;
						}
					}
					else
					{
						if (ticks == roundSize)
						{
							// Equality, not at-least, decides success.
							if (hits == requiredHits)
							{
								events.fireEvent(8, 500);
								succeeded = true;
							}
							// Every fifth wave raises event 14 and then either starts a bonus
							// round or stops. The bonus spawner waits one full timer period before
							// its first barrel, unlike startRound, which launches one immediately.
							if ((clock.wave % 5) == 0)
							{
								events.fireEvent(14);
								deactivateBarrels();
								if (limit > 0)
								{
									spawned = 0;
									spawnTimer.reset();
									ticks = 0;
									lastSide = 0;
									bonusRound = true;
								}
								else
								{
									active = false;
								}
							}
							else
							{
								// Other waves stop now and schedule event 3 to arrive 3000 ms
								// later.
								events.scheduleEvent(3, 3000);
								deactivateBarrels();
								active = false;
							}
						}
					}
				}
				else
				{
					// The bonus round ends when ticks reaches limit, then everything is cleared.
					if (ticks == limit)
					{
						bonusRound = false;
						deactivateBarrels();
						active = false;
					}
				}
				break;
			case 1:
				// data must be the Barrel concerned. Kind 1 adds a hit and fires 8 with 150 and 16
				// with the barrel; any other kind adds a miss and fires 8 with 50. Both paths
				// start the barrel dying.
				Barrel barrel = (Barrel)data;
				if (barrel.getKind() == 1)
				{
					hits++;
					events.fireEvent(8, 150);
					events.fireEvent(16, barrel);
				}
				else
				{
					misses++;
					events.fireEvent(8, 50);
				}
				barrel.startDying();
				break;
			case 3:
				// On every fifth wave, event 3 also clears the barrels.
				if ((clock.wave % 5) == 0)
				{
					deactivateBarrels();
				}
				break;
		}
	}

	public final void deactivateBarrels()
	{
		for (int i = 0; i < GameConstants.barrelCount; i++)
		{
			barrels[i].deactivate();
		}
	}

	/**
	 * indexes and types need at least hits entries, because cursor reaches hits - 1. rate becomes
	 * the spawn interval in the same units as tick.
	 */
	public final void startRound(final int roundSize, final int limit, final int upperLane, final int lowerLane, final int startX, final int rate, final int hits, byte[] indexes, byte[] types)
	{
		this.roundSize = roundSize;
		this.limit = limit;
		spawned = 0;
		ticks = 0;

		this.upperLane = upperLane;
		this.lowerLane = lowerLane;
		this.startX = startX;

		spawnTimer.setLimit(rate);
		spawnTimer.reset();

		this.requiredHits = hits;
		spawnIndexes = indexes;
		spawnFlags = types;

		cursor = 0;
		this.hits = 0;
		misses = 0;
		lastSide = 0;
		bonusRound = false;
		succeeded = false;
		active = true;

		// spawn the first
		spawnBarrel();
	}

	public final int getMisses()
	{
		return misses;
	}

	public final int getHits()
	{
		return hits;
	}

	public final boolean isSucceeded()
	{
		return succeeded;
	}

	/**
	 * Spawn the next barrel 
	 */
	private final void spawnBarrel()
	{
		int pathY = 0;
		int pathDirection = 0;
		int interval = 0;

		for (int i = 0; i < GameConstants.barrelCount; i++)
		{
			if (!barrels[i].isActive())
			{
				// Lane n is at laneTop + (n - 1) * (barrel height + laneGap). Lanes 1 and 3 move
				// in direction 0 with upperLane; lanes 2 and 4 move in direction 1 with lowerLane.
				// Random k picks lane k + 1, unless that was lastSide, in which case it takes the
				// next lane, wrapping 4 to 1. For example, lastSide 3 with random 2 gives lane 4.
				switch (random.nextRandom() % 4)
				{
					case 0:
						if (lastSide != 1)
						{
							pathY = GameConstants.laneTop;
							pathDirection = 0;
							interval = upperLane;
							lastSide = 1;
						}
						else
						{
							pathY = (GameConstants.laneTop + barrels[i].getImage().getHeight()) + GameConstants.laneGap;
							pathDirection = 1;
							interval = lowerLane;
							lastSide = 2;
						}
						break;
					case 1:
						if (lastSide != 2)
						{
							pathY = (GameConstants.laneTop + barrels[i].getImage().getHeight()) + GameConstants.laneGap;
							pathDirection = 1;
							interval = lowerLane;
							lastSide = 2;
						}
						else
						{
							pathY = (GameConstants.laneTop + (2 * (barrels[i].getImage().getHeight() + GameConstants.laneGap)));
							pathDirection = 0;
							interval = upperLane;
							lastSide = 3;
						}
						break;
					case 2:
						if (lastSide != 3)
						{
							pathY = (GameConstants.laneTop + (2 * (barrels[i].getImage().getHeight() + GameConstants.laneGap)));
							pathDirection = 0;
							interval = upperLane;
							lastSide = 3;
						}
						else
						{
							pathY = (GameConstants.laneTop + (3 * (barrels[i].getImage().getHeight() + GameConstants.laneGap)));
							pathDirection = 1;
							interval = lowerLane;
							lastSide = 4;
						}
						break;
					case 3:
						if (lastSide != 4)
						{
							pathY = (GameConstants.laneTop + (3 * (barrels[i].getImage().getHeight() + GameConstants.laneGap)));
							pathDirection = 1;
							interval = lowerLane;
							lastSide = 4;
						}
						else
						{
							pathY = GameConstants.laneTop;
							pathDirection = 0;
							interval = upperLane;
							lastSide = 1;
						}
						break;
				}

				int barrelKind = 0;
				byte barrelStyle = 0;

				// With spawnIndexes {2, 5}, the 2nd and 5th launches become kind 1, each styled by
				// the matching spawnFlags entry.
				if ((cursor < requiredHits) && ((spawned + 1) == spawnIndexes[cursor]))
				{
					barrelKind = 1;
					barrelStyle = spawnFlags[cursor];
					cursor++;
				}
				barrels[i].launch(FixedMath.toFixed(startX), FixedMath.toFixed(pathY), interval, (byte)pathDirection, (byte)barrelKind, barrelStyle);
				spawned++;
				break;
			}
		}
	}

	public final Barrel[] getBarrels()
	{
		// Returns the live pool array itself, so callers see and can change the same slots.
		return barrels;
	}

	public final void releaseBarrels()
	{
		// Empties every slot; any later update, draw or deactivateBarrels would then throw a
		// NullPointerException.
		for (int i = 0; i < GameConstants.barrelCount; i++)
		{
			barrels[i] = null;
		}
	}
}
