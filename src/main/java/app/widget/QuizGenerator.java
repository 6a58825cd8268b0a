/*
 * Builds random two-operator arithmetic questions with four answer choices, and picks random brand
 * names as character arrays. generateQuestion sets the first two operands, then applyStep sets the
 * third operand and adjusts the result, so both methods work through the shared static fields.
 */
package app.widget;

import java.util.Random;

public class QuizGenerator 
{
	private static final String[] OPERATORS = {" * " , " / " , " + ", " - "};
	private static int operandA;
	private static int operandB;
	private static int thirdOperand;
	private static int result;
	private static String[] BRANDS = {"AQUAFINA", "BRIDGESTONE", "BURBERRY", "CADBURRY", "JAGUAR", "FUJITSU", "FLIPKART",
	    "HYUNDAI", "JOHNSONS", "KINGFISHER", "DEUTSCHE", "ERICSSON", "LOGITECH","PORSCHE", "TELEQUARTZ", "FOSTERS", 
	    "ADIDAS", "GILLETE", "NEDBANK", "VOLKSWAGEN"};
	
	public static char[] randomBrand() {
    Random rand = new Random();
    int brandIndexFromArray = rand.nextInt(BRANDS.length);
    return BRANDS[brandIndexFromArray].toCharArray();
  }
		
	public static String[] generateQuestion()
	{
		Random rand = new Random();
		int type1 = rand.nextInt(4);
		int type2 = rand.nextInt(4);
		switch(type1)
		{
			case 0: // multiplication
			{
				operandA = rand.nextInt(10) + 1;
				operandB = rand.nextInt(10);
				result = operandA * operandB;
				// Only + or - may follow * or /, so the result is adjusted left to right: for 4 *
				// 3 + 5, result goes from 12 to 17.
				type2 = rand.nextInt(2) + 2;
				applyStep(type2);
				break;
			}
			case 1: //division
			{
				operandA = rand.nextInt(10) + 10;
				operandB = rand.nextInt(operandA) + 1;
				// Redraws until operandB divides operandA exactly; 1 always divides, so a match is
				// always possible.
				while(operandA % operandB != 0)
				{
					operandB = rand.nextInt(operandA) + 1;
				}
				result = operandA / operandB;
				type2 = rand.nextInt(2) + 2;
				applyStep(type2);
				break;
			}
			case 2: //addition
			{
				operandA = rand.nextInt(10);
				operandB = rand.nextInt(50);
				type2 = rand.nextInt(4);
				result = operandA + operandB;
				// On true, result holds only operandB combined with thirdOperand, so operandA is
				// applied afterwards: for 3 + 4 * 10, result goes from 40 to 43.
				if(applyStep(type2))
					result = operandA + result;
				break;
			}
			case 3: //subtraction
			{
				operandA = rand.nextInt(50);
				operandB = operandA > 0 ? rand.nextInt(operandA) : 0;
				result = operandA - operandB;
				type2 = rand.nextInt(4);
				if(applyStep(type2))
					result = operandA - result;
				break;
			}
		}
		String question = operandA + OPERATORS[type1] + operandB + OPERATORS[type2] + thirdOperand + " = ?";
		String answer = result + "";
		
		String[] choices = {question, "", "", "", "", answer};
		int answerSlot = rand.nextInt(4) + 1;
		choices[answerSlot] = answer;
		// Distractors are result + 5i in even slots and result - 2i in odd slots: for result 12
		// with the answer in slot 3, the choices are 10, 22, 12, 32.
		for(int i = 1; i < 5; i++)
		{
			if(i == answerSlot)
				continue;
			else if(i % 2 == 0)
				choices[i] = (result + (i * 5)) + "";	
			else
				choices[i] = (result - (i * 2)) + "";
		}
		return choices;
	}
	
	/**
	 * Returns true for * and /, leaving the caller to combine operandA with result. Returns false
	 * for + and -, which change result directly.
	 */
	private static boolean applyStep(int type)
	{
		Random rand = new Random();
		switch(type)
		{
			case 0:
			{
				thirdOperand = 10;
				result = operandB * thirdOperand;
				return true;
			}
			case 1: 
			{
				thirdOperand = rand.nextInt(10) + 1;
				while(operandB % thirdOperand != 0)
				{
					thirdOperand = rand.nextInt(10) + 1;
				}
				result = operandB / thirdOperand;
				return true;
			}
			case 2: 
			{
				thirdOperand = rand.nextInt(10);
				result = result + thirdOperand;
				break;
			}
			case 3: 
			{
				thirdOperand = rand.nextInt(10);
				result = result - thirdOperand;
				break;
			}
		}
		return false;
	}
}
