/*
 * Bounded undo/redo history that copies SUndo entries into a fixed array of 100 preallocated
 * slots. m_currentPos marks the last applied action, and entries above it, up to m_undosNo - 1,
 * are redo steps. AddAction drops those redo steps before appending. When the array is full,
 * ShiftUndosDown drops the oldest entries, up to and including the first hidden-marked one.
 * MarkLastAction sets that mark on the current entry.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

public class CUndo implements Serializable 
{
	public static final int MAX_UNDOS = 100;
	
	/**
	 * All slots exist from construction. Entries are copied into them with equal(), so the
	 * caller's SUndo object is not kept.
	 */
	private SUndo m_pUndos[];	
	
	/**
	 * -1 means there is nothing to undo.
	 */
	private int m_currentPos;
	private int m_undosNo;
	
	public CUndo()
	{
		m_pUndos = new SUndo[MAX_UNDOS];	
		for (int i=0; i<MAX_UNDOS; i++)
		{
			m_pUndos[i] = new SUndo();	
		}
		
		Reset();
	}
			
	public void Reset()
	{
		m_currentPos = -1;		
		m_undosNo = 0;
		
		for (int i=0; i<MAX_UNDOS; i++)
		{
            m_pUndos[i].undoType = SUndo.utNotUsed;
            m_pUndos[i].hidden = false;
        }       		
	}		
	
	/**
	 * Returns the index of the first hidden entry, or the last index when none is hidden.
	 * ShiftUndosDown therefore discards the whole history if nothing is marked.
	 */
	private int GetFirstMarkedUndoPos()
	{
		int result_pos = m_undosNo - 1;
		
		for (int i=0; i<m_undosNo; i++)
        {
            if (m_pUndos[i].hidden)
            {
                result_pos = i;
                break;
            }
        }
		
		return result_pos;
	}
	
	// drops everything up to and including the first marked action
	private void ShiftUndosDown()
	{
		int firstMarkedPos = GetFirstMarkedUndoPos();				
		// Entries after the mark move to the front. For example, with 100 entries and the mark at
		// 9, entries 10 to 99 become 0 to 89, m_undosNo becomes 90 and m_currentPos drops by 10.
		// With no mark, nothing moves, m_undosNo becomes 0 and m_currentPos becomes -1.
		for (int i = firstMarkedPos, j = 0; i < m_undosNo - 1; i++, j++)
        {
			m_pUndos[j].equal(m_pUndos[i + 1]);			
        }
		
		m_currentPos = m_currentPos - (firstMarkedPos + 1);
        m_undosNo = m_undosNo - (firstMarkedPos + 1);      
	}
	
	/**
	 * Setting m_undosNo from m_currentPos discards any redo entries. If that reaches MAX_UNDOS,
	 * old entries are shifted out first. The return value is always true.
	 */
	public Boolean AddAction(SUndo pAction)
	{	
		m_undosNo = m_currentPos + 1;
        
		if (m_undosNo >= MAX_UNDOS)
        {
            ShiftUndosDown();
        }
		
		m_pUndos[m_undosNo].equal(pAction);
		m_pUndos[m_undosNo].hidden = false;
		
		m_currentPos = m_undosNo;
		m_undosNo++;
		
		return true;
	}
	
	/**
	 * When undoOrRedo is true, copies the current entry and steps back (undo). When it is false,
	 * copies the next entry and steps forward (redo). With changePosition false, it only peeks.
	 * Returns false when there is no step in that direction.
	 */
	public Boolean GetAction(Boolean undoOrRedo, Boolean changePosition, SUndo action)
	{		
		if (m_undosNo < 1)
		{
			return false;
		}	
		
		if (CMain.dd)
		{
			MyView.debug.efi(((m_currentPos < -1) || (m_currentPos > m_undosNo)), "Illegal undo current position"); 			
			MyView.debug.efi(m_undosNo > MAX_UNDOS, "Too many undos");
		}				
		
		if (undoOrRedo) // undo
        {
            if (m_currentPos < 0)
            {
            	return false;
            }                


            // undo:
            // ---------"---------
            // ---o-----"---------
            //       ^
            
            action.equal(m_pUndos[m_currentPos]);            
            if (changePosition)
            {            	
                m_currentPos--;  
            }            
        }
        else // redo
        {
            if (m_currentPos >= m_undosNo - 1)
            {
                return false;
            }                
           
            // redo:
            // ---------"---------
            // ---------"o--------
            //           ^

            action.equal(m_pUndos[m_currentPos+1]);           
            
            if (changePosition)
            {
                m_currentPos++;
            }
        }
		
		return true;
	}
	
	/**
	 * Does nothing when no entry is current. Otherwise the mark makes this entry a cut point for
	 * ShiftUndosDown.
	 */
	public void MarkLastAction()
    {
        if (m_currentPos <= -1 || m_currentPos >= m_undosNo)
        {
            return;
        }

        m_pUndos[m_currentPos].hidden = true;
    }
}
